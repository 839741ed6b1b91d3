/*
 * Shows the user's new notifications. onActivityCreated sets up the list and asks the network
 * handler for them. The answer is received by onNotificationsSuccess or onMSWError, which can only
 * reach this fragment while BaseFragment has it registered, from resume to pause. The answer is
 * flattened into notificationList, each category header followed by its entries, and the list is
 * given to the adapter. Taps come through RecycleTouchListener to OnClick, which may open a
 * WebviewFragment, and the header's clear action comes to onItemViewClick, which sends the clear
 * to the server. Loading, clearing, selecting and an empty result are each logged to analytics.
 */
package com.dalvivik.mysonicwall.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalvivik.mysonicwall.MSWApplication;
import com.dalvivik.mysonicwall.R;
import com.dalvivik.mysonicwall.adapters.DividerItemDecoration;
import com.dalvivik.mysonicwall.adapters.GroupedListRecyclerAdapter;
import com.dalvivik.mysonicwall.adapters.RecycleTouchListener;
import com.dalvivik.mysonicwall.dataLayer.models.MSWErrors;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.CategoryItem;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.ListItem;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotificationItem;
import com.dalvivik.mysonicwall.dataLayer.models.notifiations.NotificationResponse;
import com.dalvivik.mysonicwall.ui.BaseFragment;
import com.dalvivik.mysonicwall.utils.Analytics;
import com.dalvivik.mysonicwall.utils.AppUtils;
import com.dalvivik.mysonicwall.utils.SessionManager;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the new notifications under one header per category; clearing a header clears that
 * category on the server, and a notification with a hyperlink opens it in the web view.
 */
public class NotificationCenterFragment extends BaseFragment implements RecycleTouchListener.OnClickListener,
        GroupedListRecyclerAdapter.OnItemViewClickListener {

    @BindView(R.id.rvNotifications)
    public RecyclerView rvNotifications;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.emptyNotifications)
    public TextView emptyNotifications;

    /**
     * Headers and entries in display order; the adapter removes a cleared category from it.
     */
    private List<ListItem> notificationList = new ArrayList<ListItem>();
    /**
     * Built over notificationList in onActivityCreated, so refilling that list and calling
     * notifyDataSetChanged redraws the rows.
     */
    private GroupedListRecyclerAdapter notificationAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_center, container, false);
        // Kept so BaseFragment.onDestroyView can unbind these views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created after the views are bound, with this fragment as the receiver of the header's
        // clear action.
        notificationAdapter = new GroupedListRecyclerAdapter(notificationList, this);
        rvNotifications.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvNotifications.setAdapter(notificationAdapter);
        rvNotifications.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // Taps on a row come to OnClick; the header's clear icon goes to onItemViewClick.
        rvNotifications.addOnItemTouchListener(new RecycleTouchListener(getActivity(), rvNotifications, this));

        // Hides both the list and the empty message until an answer or an error arrives.
        showProgress();
        // The reply is expected as a NotificationResponse or MSWErrors event. Otto hands events
        // only to registered subscribers, so one that arrives while the fragment is paused is not
        // received here.
        MSWApplication.getNetworkHandler().getNewNotifications(SessionManager.getUserId(getActivity()),
                SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()));
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), Analytics.SCREEN_NAME_NOTIFICATION_LIST, Analytics.EVENT_NOTIFICATION_CENTER_LOAD, null);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        rvNotifications.setVisibility(View.GONE);
        emptyNotifications.setVisibility(View.GONE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
        // Leaves emptyNotifications alone; showEmptyIfNoNotifications decides about it afterwards.
        rvNotifications.setVisibility(View.VISIBLE);
    }

    /**
     * Groups the notifications by category id, keeping the order in which categories first come.
     */
    @Subscribe
    public void onNotificationsSuccess(NotificationResponse notificationResponse) {
        hideProgress();
        // A LinkedHashMap keeps categories in first-seen order. For example, items in categories
        // 2, 1, 2 give header 2 with two items, then header 1 with one.
        Map<CategoryItem, List<NotificationItem>> categories = new LinkedHashMap<CategoryItem, List<NotificationItem>>();
        for (NotificationItem item : notificationResponse.responselist) {
            // A fresh key is made for every item, so grouping depends on how CategoryItem defines
            // equals and hashCode.
            CategoryItem category = new CategoryItem(item.categid, item.categorytext);
            if (!categories.containsKey(category)) {
                categories.put(category, new ArrayList<NotificationItem>());
            }
            categories.get(category).add(item);
        }

        // Cleared first so that a repeated answer replaces the rows instead of adding to them.
        notificationList.clear();
        for (Map.Entry<CategoryItem, List<NotificationItem>> entry : categories.entrySet()) {
            notificationList.add(entry.getKey());
            notificationList.addAll(entry.getValue());
        }
        notificationAdapter.notifyDataSetChanged();
        // With an empty responselist nothing is added, so the empty message takes the list's
        // place.
        showEmptyIfNoNotifications();
    }

    @Subscribe
    @Override
    public void onMSWError(MSWErrors errors) {
        // Stops the spinner so a failed load does not leave the screen loading.
        hideProgress();
        super.onMSWError(errors);
    }

    /**
     * The adapter has already dropped the category from the list.
     */
    @Override
    public void onItemViewClick(String categoryId) {
        // Only the category id is sent; the list is not fetched again, so the screen keeps
        // whatever the adapter left after its removal.
        MSWApplication.getNetworkHandler().updateNotifications(SessionManager.getUserId(getActivity()),
                SessionManager.getUserSessionId(getActivity()), AppUtils.getEncryptedAuth(getActivity()), categoryId);
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), Analytics.SCREEN_NAME_NOTIFICATION_LIST, Analytics.EVENT_NOTIFICATION_CLEAR_CATEGORY,
                MSWApplication.getAnalyticsHandler().getBundle("notification_category_id", categoryId));
        // After the last category is cleared this shows the empty message.
        showEmptyIfNoNotifications();
    }

    @Override
    public void OnClick(View view, int position) {
        // position indexes the flattened list, so it can point at a header as well as at a
        // notification.
        Object item = notificationAdapter.getItemAtPosition(position);
        // Headers and notifications without a hyperlink open nothing.
        if (!(item instanceof NotificationItem) || TextUtils.isEmpty(((NotificationItem) item).hyperLink)) {
            return;
        }
        Bundle bundle = new Bundle();
        // The page type travels as the enum's name string.
        bundle.putString(WebviewFragment.ARG_PAGE_TYPE, WebviewFragment.pageTypes.URL.name());
        bundle.putString(WebviewFragment.ARG_PAGE_URL, ((NotificationItem) item).hyperLink);

        WebviewFragment webviewFragment = new WebviewFragment();
        webviewFragment.setArguments(bundle);

        // Added to the back stack so Back returns to the notifications.
        getFragmentManager().beginTransaction().replace(R.id.flContent, webviewFragment).addToBackStack(null).commit();
        // The analytics event gets the same bundle, with the page type and the link.
        MSWApplication.getAnalyticsHandler().logEvent(getActivity(), Analytics.SCREEN_NAME_NOTIFICATION_LIST, Analytics.EVENT_NOTIFICATION_ITEM_SELECT, bundle);
    }

    @Override
    public void OnLongClick(View view, int position) {
    }

    /**
     * Logs the empty event each time it finds the list empty; it only ever shows the message and
     * never hides it.
     */
    private void showEmptyIfNoNotifications() {
        if (notificationList.isEmpty()) {
            MSWApplication.getAnalyticsHandler().logEvent(getActivity(), Analytics.SCREEN_NAME_NOTIFICATION_LIST, Analytics.EVENT_NOTIFICATION_EMPTY, null);
            emptyNotifications.setVisibility(View.VISIBLE);
            rvNotifications.setVisibility(View.GONE);
        }
    }
}
