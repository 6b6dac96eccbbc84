package com.midano.MaYiLi.mine;

/**
 * 更换银行卡: shows the settlement card the certification stored, as MyBankActivity does; the card
 * itself is changed through the certification's bank step.
 */
public class CardManageActivity extends MyBankActivity {
}
