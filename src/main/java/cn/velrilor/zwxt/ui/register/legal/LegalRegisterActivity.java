/*
 * Lets the user pick from two lists, a location list and a legal-person list, and uses both
 * selections to decide whether the content frame is shown and which of two fragments fills it.
 * Each list's adapter holds its own selected position, and each click handler reads the other
 * adapter's position to choose a branch. The two fragments are created once and then swapped by
 * hiding and showing them rather than replacing them. initViews must run before initListener,
 * because it creates the adapters the listeners attach to.
 */
package cn.velrilor.zwxt.ui.register.legal;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.velrilor.zwxt.R;
import cn.velrilor.zwxt.TitleBaseActivity;
import cn.velrilor.zwxt.utils.DialogUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class LegalRegisterActivity extends TitleBaseActivity {
    private LegalLocationAdapter mLegalLocationAdapter;
    private LegalPerAdapter mLegalPerAdapter;
    private RecyclerView recyclerViewLocation,recyclerViewLegal;
    private FrameLayout content;
    private LinearLayout llAddress;
    /**
     * Index 0 and 1 hold the two fragments that onSelectFragment switches between; initFragments
     * fills the list once during initViews.
     */
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_register);
        this.initViews();
        this.initListener();
    }

    @Override
    protected void initViews() {
        recyclerViewLocation = (RecyclerView) findViewById(R.id.recyclerViewLocation);
        recyclerViewLegal = (RecyclerView) findViewById(R.id.recyclerViewLegal);
        llAddress = (LinearLayout) findViewById(R.id.llAddress);
        mLegalLocationAdapter = new LegalLocationAdapter();
        recyclerViewLocation.setAdapter(mLegalLocationAdapter);

        mLegalPerAdapter = new LegalPerAdapter();
        recyclerViewLegal.setAdapter(mLegalPerAdapter);
        content = (FrameLayout) findViewById(R.id.content);
        // The dialog is shown each time the activity is created, before the fragments are built.
        DialogUtils.showCancelDialog(this,getString(R.string.frame_legal_persion));
        initFragments();
    }

    @Override
    protected void initListener() {
        mLegalLocationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Location 0 shows the address row and defers to the legal-person choice: with no
                // person chosen (-1) the frame stays hidden, otherwise onRefresh picks the
                // fragment. Any other location hides the address row and shows fragment 1.
                mLegalLocationAdapter.setPosition(position);
                llAddress.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                if (position == 0) {
                    if(mLegalPerAdapter.getPosition() == -1){
                        content.setVisibility(View.GONE);
                    }else{
                        onRefresh();
                    }
                }else{
                    content.setVisibility(View.VISIBLE);
                    onSelectFragment(1);
                }
            }
        });

        mLegalPerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mLegalPerAdapter.setPosition(position);
                // Any location past the first forces fragment 1, whatever person was picked;
                // otherwise the person choice decides through onRefresh.
                if (mLegalLocationAdapter.getPosition() > 0) {
                    content.setVisibility(View.VISIBLE);
                    onSelectFragment(1);
                } else {
                    onRefresh();
                }
            }
        });
    }

    /**
     * Person position 0 selects fragment 0, and any other value, including -1, selects fragment 1;
     * for example, position 2 shows LegalRegisterFragmentTwo.
     */
    public void onRefresh() {
        content.setVisibility(View.VISIBLE);
        if (mLegalPerAdapter.getPosition() == 0) {
            onSelectFragment(0);
        } else {
            onSelectFragment(1);
        }
    }

    public void initFragments() {
        fragments.add(new LegalRegisterFragmentOne());
        fragments.add(new LegalRegisterFragmentTwo());
    }

    /**
     * position must be 0 or 1, since only two fragments are listed. Every attached fragment is
     * hidden first, then the target is added on first use or shown on later calls, so only the
     * target stays visible. commitAllowingStateLoss lets the switch go through even after the
     * activity's state has been saved.
     */
    public void onSelectFragment(int position) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        hideFragments(fragmentTransaction);
        if (!fragments.get(position).isAdded()) {
            fragmentTransaction.add(R.id.content, fragments.get(position));
        } else {
            fragmentTransaction.show(fragments.get(position));
        }
        fragmentTransaction.commitAllowingStateLoss();
    }


    private void hideFragments(FragmentTransaction fragmentTransaction) {
        for (Fragment fragment : fragments) {
            if (fragment.isAdded()) {
                fragmentTransaction.hide(fragment);
            }
        }
    }
}
