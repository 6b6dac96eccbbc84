package com.midano.MaYiLi.entity;

/** A bank of the bank lists handed to IBankInfoView; no member of it is read. */
public class SumBankBean {
}
