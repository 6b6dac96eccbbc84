/*
 * Callbacks that hand an implementing view member details, a card string, and a NewCardBean.
 */
package com.midano.MaYiLi.home.view;

import com.midano.MaYiLi.entity.NewCardBean;
import com.midano.MaYiLi.home.model.MemberDetailsBean;

public interface IManageMentView {
    void ManageMentInfo(MemberDetailsBean result);

    void setcardInfo(String card);

    void cardInfo(NewCardBean newCardBean);
}
