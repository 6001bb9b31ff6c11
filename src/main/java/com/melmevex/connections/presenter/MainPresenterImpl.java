/*
 * Runs the main screen's update check: checkAppUpdate shows loading, asks the shared API handler
 * for version data and, on reply or failure, hides loading and may ask the view for an update
 * dialog. The view set by attachView is nulled by detachView, so the callbacks check it before
 * use.
 */
package com.melmevex.connections.presenter;

import com.melmevex.connections.BuildConfig;
import com.melmevex.connections.apiinterface.APIRequestHandler;
import com.melmevex.connections.apiinterface.CommonInterface;
import com.melmevex.connections.models.VersionUpdateModel;
import com.melmevex.connections.models.VersionUpdateRes;
import com.melmevex.connections.presenter.presenterinterface.MainPresenter;
import com.melmevex.connections.utils.AppConstants;
import com.melmevex.connections.view.viewinterface.MainView;

import java.util.ArrayList;

public class MainPresenterImpl implements MainPresenter {

    private MainView view;

    @Override
    public void detachView() {
        this.view = null;
    }

    @Override
    public void attachView(MainView view) {
        this.view = view;
    }

    @Override
    public void rateButtonClick() {

    }

    @Override
    public void checkAppUpdate() {
        // Unguarded, so attachView must come before checkAppUpdate.
        view.showLoading();

        APIRequestHandler.getInstance().checkVersionUpdate(new CommonInterface() {
            @Override
            public void onResponse(Object response) {
                if (null != view)
                    view.hideLoading();
                if (response instanceof VersionUpdateRes) {
                    VersionUpdateRes res = (VersionUpdateRes) response;
                    if (AppConstants.SUCCESS_CODE == res.getSuccessCode()) {
                        if (res.getResult() != null && !res.getResult().isEmpty()) {
                            ArrayList<VersionUpdateModel> updateModelList = res.getResult();
                            VersionUpdateModel updateModel = updateModelList.get(0);
                            // Only the first result counts: it prompts when that version code is
                            // above the installed build and the status is positive, and a status
                            // above 1 marks the prompt as forced, so status 1 gives an optional
                            // prompt and status 2 a forced one.
                            if (updateModel.getVersionCode() > BuildConfig.VERSION_CODE && updateModel.getUpdateStatus() > 0 && null != view)
                                view.showUpdateDialog(updateModel.getVersionMessage(), updateModel.getUpdateStatus() > 1);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Throwable t) {
                if (null != view)
                    view.hideLoading();
            }
        });
    }
}
