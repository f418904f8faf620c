/*
 * Command whose getCmd gives the "get_payment_item_detail" endpoint name.
 */
package com.selnero.doctor.twohundredseventy.network.cmds;

public class CMDGetPaymentItemDetail extends AbstractCmd {

	@Override
	public String getCmd() {
		return "get_payment_item_detail";
	}

}
