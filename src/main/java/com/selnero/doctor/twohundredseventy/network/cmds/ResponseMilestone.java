/*
 * Carries two lists of the same MilestoneModel type, articles_list and
 * growth_and_development_list, told apart only by which field holds them. Each getter returns the
 * stored list itself rather than a copy, and each stays null until its setter is called.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

import com.selnero.doctor.twohundredseventy.datamodels.MilestoneModel;

import java.util.ArrayList;

public class ResponseMilestone {
    ArrayList<MilestoneModel> articles_list;
    ArrayList<MilestoneModel> growth_and_development_list;

    public ArrayList<MilestoneModel> getArticles_list() {
        return articles_list;
    }

    public void setArticles_list(ArrayList<MilestoneModel> articles_list) {
        this.articles_list = articles_list;
    }

    public ArrayList<MilestoneModel> getGrowth_and_development_list() {
        return growth_and_development_list;
    }

    public void setGrowth_and_development_list(ArrayList<MilestoneModel> growth_and_development_list) {
        this.growth_and_development_list = growth_and_development_list;
    }
}
