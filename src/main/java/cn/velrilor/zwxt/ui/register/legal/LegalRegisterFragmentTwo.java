/*
 * A fragment with its title bar hidden whose tvReal button opens LegalRegisterTwoActivity, passing
 * Constants.CALLBACK_RESULT as the request code. When a result arrives for that code with
 * RESULT_OK, it finishes the activity that hosts the fragment.
 */
package cn.velrilor.zwxt.ui.register.legal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseFragment;
import cn.velrilor.zwxt.utils.Constants;

public class LegalRegisterFragmentTwo extends TitleBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_legal_register_02;
    }

    @Override
    protected void initViews(View view) {
        getTitleHeaderBar().setVisibility(View.GONE);
    }

    @Override
    protected void initListener(View view) {
        view.findViewById(R.id.tvReal).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchActivityByCode(LegalRegisterTwoActivity.class, null, Constants.CALLBACK_RESULT);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold. A cancelled result, or a result for another request code,
        // leaves the host activity open.
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.CALLBACK_RESULT) {
            getActivity().finish();
        }
    }
}
