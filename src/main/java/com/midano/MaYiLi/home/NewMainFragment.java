/*
 * onCreateView takes the LoginInfoBean from the host activity's intent, wires the entry buttons to
 * onClick and attaches the keypad child once. onClick sends a missing login to checkBean, then
 * opens the four management entries with no further check. The wx, zfb and scan entries also need
 * an approved audit and a typed amount, read from the keypad's money text. The amount and the
 * remarks then go to the scan or QR screen.
 */
package com.midano.MaYiLi.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midano.MaYiLi.BaseFragment;
import com.midano.MaYiLi.Certification.TransactionAnalysis.TransAnalysisSelectActivity;
import com.midano.MaYiLi.Other.model.LoginInfoBean;
import com.midano.MaYiLi.R;
import com.midano.MaYiLi.home.view.NewPayCodeActivity;
import com.midano.MaYiLi.home.view.PayActivity;

/**
 * 首页收款: the PayActivity keypad takes the amount; the entries below collect it by showing a
 * QR code or by scanning the customer's code, or open the store, cashier and table-card screens.
 */
public class NewMainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * The child fragment whose money TextView holds the amount being typed; onClick reads that
     * view directly.
     */
    private PayActivity keypad;
    private EditText remarks;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // bean comes from BaseFragment. getSerializableExtra returns null when the host intent has
        // no loginInfo extra.
        bean = (LoginInfoBean) getActivity().getIntent().getSerializableExtra("loginInfo");
        View view = inflater.inflate(R.layout.fragment_new_main, container, false);
        remarks = view.findViewById(R.id.remarks);
        // Each id here must exist in the layout, or findViewById returns null and
        // setOnClickListener throws.
        int[] entries = {R.id.home_wx, R.id.home_zfb, R.id.home_scan, R.id.home_door, R.id.home_employee, R.id.home_bind, R.id.home_analysis};
        for (int id : entries) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Looking the child up first stops a recreated fragment from adding a second keypad, since
        // the child manager restores the earlier one.
        keypad = (PayActivity) getChildFragmentManager().findFragmentById(R.id.keypad);
        if (keypad == null) {
            keypad = new PayActivity();
            getChildFragmentManager().beginTransaction().add(R.id.keypad, keypad).commit();
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // Without login data every entry, management ones included, goes to checkBean and nothing
        // opens here.
        if (bean == null || bean.getData() == null) {
            checkBean(v);
            return;
        }
        // The management entries need only login data and return here, before the audit check.
        switch (v.getId()) {
            case R.id.home_door:
                startActivity(new Intent(getActivity(), DoorManageActivity.class));
                return;
            case R.id.home_employee:
                startActivity(new Intent(getActivity(), EmployeeManageActivity.class));
                return;
            case R.id.home_bind:
                startActivity(new Intent(getActivity(), BingCodeActivity.class));
                return;
            case R.id.home_analysis:
                startActivity(new Intent(getActivity(), TransAnalysisSelectActivity.class));
                return;
        }
        // Only auditState 2 lets the wx, zfb and scan entries go on; any other state goes to
        // checkSMRZBean.
        if (bean.getData().getAuditState() != 2) {
            checkSMRZBean(v);
            return;
        }
        String money = ((TextView) keypad.getView().findViewById(R.id.money)).getText().toString();
        // Text equal to the zroe string resource counts as no amount. Any other text goes on.
        if (money.equals(getString(R.string.zroe))) {
            Toast.makeText(getActivity(), "请输入收款金额", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent;
        // Scan opens ScannerPayActivity. wx and zfb both open NewPayCodeActivity and differ only
        // in the title extra.
        if (v.getId() == R.id.home_scan) {
            intent = new Intent(getActivity(), ScannerPayActivity.class);
        } else {
            intent = new Intent(getActivity(), NewPayCodeActivity.class)
                    .putExtra("title", getString(v.getId() == R.id.home_wx ? R.string.home_wx : R.string.home_zfb));
        }
        // The keypad shows the amount after the one-character currency prefix.
        startActivity(intent.putExtra("money", money.substring(1)).putExtra("inputRemarks", remarks.getText().toString()));
    }
}
