/*
 * Common base for fragments hosted by a BaseActivity. It caches the host activity, throwing if the
 * host is another type, and forwards loading dialogs, toasts, errors and timing to it. It collects
 * Rx subscriptions and cancels them all in onDestroy. It also creates on demand a
 * ViewStateContainer that switches the fragment's area between content, loading, empty and error
 * states; attachContent makes a given view that container's content.
 */
package com.evnonix.rose.common.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnonix.rose.common.activity.BaseActivity;
import com.evnonix.rose.common.view.ViewStateContainer;
import com.evnonix.rose.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import rx.Subscription;

public class BaseFragment extends Fragment {
    /**
     * Set only by getBaseActivity, so the progress, toast and error helpers below do nothing until
     * that has run, which onActivityCreated ensures.
     */
    private BaseActivity activity;

    /**
     * Subscriptions owned by this fragment: addSubscription registers them, and unsubscribeAll
     * cancels and forgets each one when the fragment is destroyed.
     */
    private List<Subscription> subscriptions = new ArrayList<>();
    private Vector<Runnable> pendingTasks = new Vector<>();

    public final BaseActivity getBaseActivity() {
        if (activity == null) {
            // instanceof is also false for a null activity, so a call before attach or after
            // detach throws the same ClassCastException.
            if (getActivity() instanceof BaseActivity) {
                activity = (BaseActivity) getActivity();
            } else {
                throw new ClassCastException("Fragment所在的Activity必须为BaseActivity");
            }
        }
        return activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new StringBuilder().append(getClass().getName()).append(" onCreate");
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        for (int i = pendingTasks.size() - 1; i >= 0; i--) {
            Runnable task = pendingTasks.get(i);
            task.run();
            pendingTasks.remove(task);
        }
    }

    /**
     * Wraps v in a full-size FrameLayout, hands that frame to the state container as its content
     * area and shows content; it returns the frame, which now holds v, rather than v itself.
     */
    public final View attachContent(View v) {
        FrameLayout frame = new FrameLayout(getActivity());
        frame.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));

        getStateView().setContainerView(frame);
        getStateView().showContent();
        return frame;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new StringBuilder().append(getClass().getName()).append(" onActivityCreated");
        // Called for its side effect: caches the host activity so the helpers guarded by activity
        // != null start working, or fails early if the host is not a BaseActivity.
        getBaseActivity();
    }

    public final void startTiming() {
        getBaseActivity().startTiming();
    }

    public final void stopTiming() {
        getBaseActivity().stopTiming();
    }

    public final float getElapsedSeconds() {
        return getBaseActivity().getElapsedSeconds();
    }

    @Override
    public void onDestroy() {
        new StringBuilder().append(getClass().getName()).append(" onDestroy");
        // Cancels owned subscriptions before the superclass teardown, so no further Rx emissions
        // are delivered to this fragment.
        unsubscribeAll();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        new StringBuilder().append(getClass().getName()).append(" onSaveInstanceState");
    }

    protected final void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    private void unsubscribeAll() {
        for (Subscription subscription : subscriptions) {
            subscription.unsubscribe();
        }
        // Cleared after cancelling, so a later call does not unsubscribe the same ones again and
        // the list drops its references.
        subscriptions.clear();
    }

    protected final void showProgress(String message) {
        if (activity != null) {
            activity.showLoading(message, false);
        }
    }

    public final void hideProgress() {
        if (activity != null) {
            activity.dismissLoading();
        }
    }

    public final void showToast(String message) {
        if (activity != null) {
            ToastUtils.showToast(activity, message);
        }
    }

    public final void showErrorMessage(Throwable throwable) {
        if (activity != null) {
            activity.showError(throwable);
        }
    }


    /**
     * Built from whatever getActivity() returns on first access, then kept for the fragment's
     * lifetime.
     */
    private ViewStateContainer stateView;

    public final ViewStateContainer getStateView() {
      if (stateView == null) {
        stateView = new ViewStateContainer(getActivity());
      }
      return stateView;
    }

    /**
     * Each of these state switches creates the container on demand if attachContent has not run
     * yet.
     */
    public final void showEmpty() {
        getStateView().showEmpty();
    }

    public final void showLoading() {
        getStateView().showLoading();
    }

    public final void showContent() {
        getStateView().showContent();
    }

    public final void showError() {
        getStateView().showError();
    }
}
