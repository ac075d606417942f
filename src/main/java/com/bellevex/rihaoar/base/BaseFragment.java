/*
 * Fragment base that leaves findViews empty and hands the login check to the host activity.
 */
package com.bellevex.rihaoar.base;

import android.view.View;

import com.zenlenix.base.BaseSupportFragment;
import com.bellevex.rihaoar.bean.User;

public abstract class BaseFragment extends BaseSupportFragment {



    @Override
    protected void findViews(View view) {

    }



    protected boolean showLoginDialog(final User user, final BaseActivity activity) {
        // activity must be non-null; it both shows the dialog and starts login.
        return activity.showLoginDialog(user,activity);
    }


}
