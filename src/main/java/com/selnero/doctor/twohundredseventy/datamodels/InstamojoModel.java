/*
 * Carries three credential strings (a salt, an API key and an API secret) through plain getters
 * and setters with no checks. It is not Serializable, and each value stays null until its setter
 * runs.
 */
package com.selnero.doctor.twohundredseventy.datamodels;

public class InstamojoModel {
    String instamojo_salt;
    String instamojo_api_key;
    String instamojo_api_secret;

    public String getInstamojo_salt() {
        return instamojo_salt;
    }

    public void setInstamojo_salt(String instamojo_salt) {
        this.instamojo_salt = instamojo_salt;
    }

    public String getInstamojo_api_key() {
        return instamojo_api_key;
    }

    public void setInstamojo_api_key(String instamojo_api_key) {
        this.instamojo_api_key = instamojo_api_key;
    }

    public String getInstamojo_api_secret() {
        return instamojo_api_secret;
    }

    public void setInstamojo_api_secret(String instamojo_api_secret) {
        this.instamojo_api_secret = instamojo_api_secret;
    }
}
