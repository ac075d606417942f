/*
 * Shows the signed-in user's photo and name on this tab and opens the screens behind its menu
 * rows. onResume re-reads the user from GlobalVar each time, so the header follows account
 * changes. onClick, reached through the bindings, passes that user to showLoginDialog before the
 * profile, collection, cache and history entries. Local media, settings and device open directly.
 * Glass, help, contact, exit and tv_blue_ma do nothing here.
 */
package com.bellevex.rihaoar.module.my;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bellevex.rihaoar.R;
import com.bellevex.rihaoar.adapter.DisPlayHelper;
import com.bellevex.rihaoar.base.BaseActivity;
import com.bellevex.rihaoar.base.BaseFragment;
import com.bellevex.rihaoar.bean.Combination;
import com.bellevex.rihaoar.bean.User;
import com.bellevex.rihaoar.common.GlobalVar;
import com.bellevex.rihaoar.module.image.MediaListActivity;
import com.bellevex.rihaoar.module.personal.PersonalActivity;
import com.bellevex.rihaoar.module.player.UnityPlayerActivity;
import com.bellevex.rihaoar.module.setting.SettingActivity;

import java.util.List;
import java.util.Map;

public class MyFragment extends BaseFragment implements View.OnClickListener {
    private Map map = GlobalVar.getInstance().getMap();
    /**
     * Null until the first onResume runs refreshData, and it stays null when no one is signed in;
     * the login check receives this value.
     */
    private User user;
    @Bind(R.id.img_user_head)
    ImageView imageView;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_user_sign)
    TextView tvUserSign;
    @Bind(R.id.btn_mycollection)
    TextView btnMycollection;
    @Bind(R.id.btn_mycache)
    TextView btnMycache;
    @Bind(R.id.btn_myhistory)
    TextView btnMyhistory;
    @Bind(R.id.btn_mylocal)
    TextView btnMylocal;
    @Bind(R.id.btn_myglass)
    TextView btnMyglass;
    @Bind(R.id.btn_help)
    TextView btnHelp;
    @Bind(R.id.btn_contact)
    TextView btnContact;
    @Bind(R.id.btn_set)
    TextView btnSet;
    @Bind(R.id.btn_exit_app)
    TextView btn_exit;
    private PopupWindow mPopupWindow;


    @Override
    public void setInitialSavedState(Fragment.SavedState state) {
        super.setInitialSavedState(state);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initialization() {

    }

    @Override
    protected void bindEvent() {
    }

    @Override
    protected void onCreateView() {

    }


    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }


    /**
     * The annotation lists the ids whose clicks the bindings forward here; an id in the list with
     * no case below does nothing.
     */
    @OnClick({R.id.img_user_head, R.id.btn_mycollection, R.id.btn_mycache, R.id.btn_myhistory, R.id.btn_mylocal, R.id.btn_myglass, R.id.btn_help, R.id.btn_contact, R.id.btn_set,R.id.btn_exit_app,R.id.btn_device,R.id.tv_blue_ma})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_user_head:
                // Casting mContext requires the fragment to sit in a BaseActivity. When
                // showLoginDialog returns true nothing else happens; only a false result starts
                // the profile screen.
                if (showLoginDialog(user, ((BaseActivity) mContext))) {
                } else {
                    Intent toPerson = new Intent(mContext, PersonalActivity.class);
                    startActivity(toPerson);
                }
                break;
            case R.id.btn_mycollection:
                if (showLoginDialog(user, ((BaseActivity) mContext))) {
                } else {
                    Intent toCollection = new Intent(mContext, MyCollectionActivity.class);
                    startActivity(toCollection);
                }
                break;
            case R.id.btn_mycache:
                // Reads the "com" list from the host activity's intent only to log its size or its
                // absence, then follows the same login check as the other account entries.
                List<Combination> combs = getActivity().getIntent().getParcelableArrayListExtra("com");
                if (combs != null) {
                    Log.e("MyFragement", combs.size() + "");
                } else {
                    Log.e("MyFragement", "wushuju");
                }
                if (showLoginDialog(user, ((BaseActivity) mContext))) {
                } else {
                    Intent toCache = new Intent(mContext, MyCacheActivity.class);
                    startActivity(toCache);
                }
                break;
            case R.id.btn_myhistory:
                if (showLoginDialog(user, ((BaseActivity) mContext))) {
                } else {
                    Intent toHistory = new Intent(mContext, HistoryActivity.class);
                    startActivity(toHistory);
                }
                break;
            case R.id.btn_mylocal:
                // No login check is made for local media, settings or the device entry.
                Intent selectVideo = new Intent(mContext, MediaListActivity.class);
                startActivity(selectVideo);
                break;
            case R.id.btn_myglass:
                break;
            case R.id.btn_help:

                break;
            case R.id.btn_contact:
                break;
            case R.id.btn_set:
                // Uses getActivity() as the context here, while the other entries use mContext.
                Intent toSetting = new Intent(getActivity(), SettingActivity.class);
                startActivity(toSetting);
                break;
            case R.id.btn_device:
                Intent toArSetting = new Intent(mContext, UnityPlayerActivity.class);
                toArSetting.putExtra("mode", 2);
                startActivity(toArSetting);
                break;
        }
    }


    private void refreshData() {
        // When getUser() returns null the header is left unchanged, so values shown earlier stay
        // on screen.
        user = GlobalVar.getInstance().getUser();
        if (user != null) {
            // The photo is loaded into imageView using that view's own context.
            DisPlayHelper.display(imageView.getContext(), user.getPhoto(), imageView);
            tvUserName.setText(user.getName());
        }
    }
}
