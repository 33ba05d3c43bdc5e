/*
 * Shows a paged list of projects that ProjectModel fetches ten at a time from ProjectApi, with a
 * header status view for contact import and unpaid-project notices. After each page loads,
 * onModelDidLoadPage may add type 1 contact-import placeholders to the page items and stores the
 * result in projects. ProjectAdapter reads that list for its counts, view types and row data. A
 * contact upload can start from a placeholder row or from the header; it runs on a new thread and
 * delivers its result on the main thread. The bus and the account listener are registered in
 * onViewCreated and released in onDestroyView. Login, logout, a finished contact import and the
 * fragment becoming visible each scroll the list to the top and refresh it.
 */
package com.evnonix.rose.page.home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;
import com.evnonix.rose.R;
import com.evnonix.rose.account.AccountManager;
import com.evnonix.rose.account.UserInfo;
import com.evnonix.rose.api.NoticeApi;
import com.evnonix.rose.api.ProjectApi;
import com.evnonix.rose.app.AppComponents;
import com.evnonix.rose.common.adapter.BaseListAdapter;
import com.evnonix.rose.common.adapter.PageRequestAdapter;
import com.evnonix.rose.common.cache.ConfigCache;
import com.evnonix.rose.common.fragment.BaseListFragment;
import com.evnonix.rose.common.model.Model;
import com.evnonix.rose.common.model.PageRequestModel;
import com.evnonix.rose.http.JsonRequestBody;
import com.evnonix.rose.hybrid.JsBridgeActivity;
import com.evnonix.rose.log.EventLogger;
import com.evnonix.rose.model.NoticeMessage;
import com.evnonix.rose.model.Project;
import com.evnonix.rose.page.friend.ContactManager;
import com.evnonix.rose.page.friend.model.FriendsInfo;
import com.evnonix.rose.page.home.OnFragmentSelectedListener;
import com.evnonix.rose.page.home.OnFragmentVisibleListener;
import com.evnonix.rose.page.home.event.ContactImportFinishedEvent;
import com.evnonix.rose.page.home.event.FriendNoPermissionEvent;
import com.evnonix.rose.page.home.event.HomeHeaderStatusEvent;
import com.evnonix.rose.page.home.event.UnpaidProjectEvent;
import com.evnonix.rose.page.home.view.ContactAddItemView;
import com.evnonix.rose.page.home.view.HomeProjectHeaderStatusView;
import com.evnonix.rose.page.home.view.ProjectItemView;
import com.evnonix.rose.page.login.LoginActivity;
import com.evnonix.rose.page.project.activity.WebDetailActivity;
import com.evnonix.rose.utils.JsonUtils;
import com.evnonix.rose.utils.ToastUtils;
import com.evnonix.rose.utils.exception.NoContactPermissionException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ProjectFragment extends BaseListFragment implements OnFragmentVisibleListener, OnFragmentSelectedListener{
	@Bind(R.id.ContentContainer)
	ViewGroup mContentContainer;
	@Bind(R.id.HomeProjectHeaderStatusView)
	HomeProjectHeaderStatusView mHomeProjectHeaderStatusView;
	/**
	 * Window width in pixels, read once in onCreate; getView subtracts the side margins from it to
	 * size project images.
	 */
	int screenWidth = 0;

	Bus bus;

	/**
	 * Static, so all instances share it; onCreate sets it to the web_host string resource plus
	 * "/project/reg", and the Collection click opens it.
	 */
	public static String registerUrl;


	/**
	 * Backs ProjectAdapter. onModelDidLoadPage and removeContactItems replace this list with a new
	 * one rather than editing it in place.
	 */
	List<Project> projects = new ArrayList<>();

	/**
	 * Allow at most one in-list placeholder and one trailing placeholder per refresh; refreshState
	 * resets both flags to false.
	 */
	private boolean headerInserted = false;
	private boolean footerInserted = false;

	public static ProjectFragment newInstance(){
		return new ProjectFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		screenWidth = metric.widthPixels;
		registerUrl = getString(R.string.web_host) + "/project/reg";
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_project, container, false);
		ButterKnife.bind(this, rootView);
		// The state view for loading and empty states is attached to mContentContainer, so this
		// call must come after ButterKnife.bind.
		getStateView().bindContainer(mContentContainer);
		getStateView().setEmptyText("暂无筹款项目");
		return rootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bus = AppComponents.getInstance().getBus();
		// Registered here and unregistered in onDestroyView; the two must stay paired, or bus
		// events and account callbacks would reach a fragment whose views are unbound.
		bus.register(this);
		AccountManager.getInstance().addListener(accountListener);

		mHomeProjectHeaderStatusView.setOnStatusListener(headerStatusListener);

		// List setup and state restore are posted to run 10 ms later instead of inline;
		// savedInstanceState is final so the runnable can use it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getListView().setPullLoadEnable(true);
				getListView().setPullRefreshEnable(true);
				if (savedInstanceState != null) {
					// Restores the list that onSaveInstanceState stored. Placeholders are stripped
					// first, and a new adapter is set so the restored rows appear.
					projects = (List<Project>) savedInstanceState.getSerializable("projects");
					if (projects != null && projects.size() > 0) {
						getListAdapter().setItems(removeContactItems());
						getListView().setAdapter(createAdapter());
					}
				}
				getListView().setOnItemClickListener(ProjectItemClickListener.create(ProjectFragment.this));
			}
		}, 10);

		// The cached unpaid notice is shown only when both its link and its sn are non-empty;
		// otherwise unpaidSn and unpaidLink stay null.
		NoticeMessage noticeMessage = ConfigCache.defaultConfig(NoticeMessage.class);
		if (noticeMessage.unpaidProject != null &&
				!TextUtils.isEmpty(noticeMessage.unpaidProject.link) &&
				!TextUtils.isEmpty(noticeMessage.unpaidProject.sn)){
			unpaidSn = noticeMessage.unpaidProject.sn;
			unpaidLink = noticeMessage.unpaidProject.link;
			mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(unpaidLink));
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears the bound view fields through the generated ViewBinder.
		ButterKnife.unbind(this);
		bus.unregister(this);
		AccountManager.getInstance().removeListener(accountListener);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same "projects" key that onViewCreated reads back.
		outState.putSerializable("projects", (Serializable) projects);
	}

	/**
	 * position indexes projects directly. A placeholder row (type 1) does nothing, and a row with
	 * an empty link only shows a toast.
	 */
	void onProjectItemClick(int position) {
		Project project = projects.get(position);
		if (project.type != 1) {
			if (TextUtils.isEmpty(project.link)) {
				ToastUtils.showToast(getBaseActivity(), "无效的链接");
			} else {
				// When the opened project matches the pending unpaid notice, the notice is marked
				// read on the server and the unpaid banner is hidden before the detail page opens.
				if (project.sn.equals(unpaidSn)) {
					markUnpaidRead();
					mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(HomeHeaderStatusEvent.ShowSingleType.HideUnPaidProject));
				}
				WebDetailActivity.start(getBaseActivity(), project.sn, project.link);
			}
		}
	}

	@Override
	public void onFragmentSelected() {
		// The title and the page log are posted to run 1 ms later through a new Handler rather
		// than immediately.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				getBaseActivity().setCustomTitle("好友帮筹");
				getBaseActivity().postPageLog();
			}
		}, 1);
	}

	/**
	 * Runs when the placeholder row is tapped. It first resets the upload time. Without local
	 * contacts the header shows the permission prompt; if the user is not logged in, the login
	 * page opens instead.
	 */
	private ContactAddItemView.OnContactUploadClickListener contactUploadListener =
			new ContactAddItemView.OnContactUploadClickListener() {
				@Override
				public void onClick() {
					ContactManager.getInstance().resetUploadTime(AccountManager.getInstance().getUserId());
					if (ContactManager.getInstance().hasLocalContacts()) {
						if (!AccountManager.getInstance().isLoggedIn()) {
							LoginActivity.launch(getBaseActivity());
						} else {
							startTiming();
							if (ContactManager.getInstance().hasLocalContacts()) {
								// The header switches to its in-progress state with an empty
								// message. The upload runs on a new thread, its result or error
								// arrives on the main thread, and addSubscription tracks the
								// subscription.
								mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent("", true));
								addSubscription(ContactManager.getInstance().uploadContacts()
										.subscribeOn(Schedulers.newThread())
										.observeOn(AndroidSchedulers.mainThread())
										.subscribe(ContactsUploadedAction.create(ProjectFragment.this), ContactsUploadFailedAction.create(ProjectFragment.this)));
							} else {
								mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(HomeHeaderStatusEvent.ShowSingleType.ShowPermission));
							}
						}
					} else {
						mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(HomeHeaderStatusEvent.ShowSingleType.ShowPermission));
					}
					// Whichever branch ran, all placeholders are removed, the adapter redraws and
					// FriendNoPermissionEvent is posted on the bus.
					getListAdapter().setItems(removeContactItems());
					getListAdapter().notifyDataSetChanged();
					bus.post(new FriendNoPermissionEvent());
				}
			};

	/**
	 * Login and logout both reload the list from the top; profile updates are ignored.
	 */
	public AccountManager.AccountManagerListener accountListener = new AccountManager.AccountManagerListener() {
		@Override
		public void onLogin(UserInfo info) {
			scrollToTopAndRefresh();
		}

		@Override
		public void onLogout() {
			scrollToTopAndRefresh();
		}

		@Override
		public void onUpdate(UserInfo info) {

		}
	};

	@Override
	public void onFragmentVisible() {
		scrollToTopAndRefresh();
	}

	@Override
	public void refreshState() {
		super.refreshState();
		// Clearing the flags lets the next loaded page receive placeholders again. If contacts are
		// already uploaded, the header layout is hidden.
		headerInserted = false;
		footerInserted = false;
		if (AccountManager.getInstance().getUserDetail().isContactUploaded()) {
			mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(HomeHeaderStatusEvent.ShowSingleType.HideLayout));
		}
	}

	@Override
	protected BaseListAdapter createAdapter() {
		return new ProjectAdapter(getBaseActivity());
	}

	/*	type 1 marks the "add contacts" placeholder item*/
	List<Project> removeContactItems(){
		// Builds a new list without type 1 items and assigns it to projects, so the returned list
		// and the field are the same object; for example, [p, placeholder, p] becomes [p, p].
		List<Project> tmp = new ArrayList<>();
		for (Project project : projects){
			if (project.type != 1){
				tmp.add(project);
			}
		}
		this.projects = tmp;
		return projects;
	}

	public class ProjectAdapter extends PageRequestAdapter {

		public ProjectAdapter(Context context) {
			super(context);
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, 0 for project rows and 1 for placeholders, because getItemViewType
			// returns project.type directly.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return projects.get(position).type;
		}

		@Override
		public int getCount() {
			return projects.size();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView may be the other kind of view, so it is reused only when its
			// class matches the row type; otherwise a new view is built. Only project rows get an
			// ItemViewHolder, stored as the view's tag.
			int type = getItemViewType(position);
			ItemViewHolder holder = null;
			View view = convertView;
			if (convertView == null) {
				if (type == 1) {
					view = new ContactAddItemView(getBaseActivity());
				} else {
					view = new ProjectItemView(getBaseActivity());
					holder = new ItemViewHolder();
					holder.itemView = (ProjectItemView) view;
					view.setTag(holder);
				}
			} else {
				if (convertView instanceof ProjectItemView) {
					if (type == 0) {
						holder = (ItemViewHolder) convertView.getTag();
					} else {
						view = new ContactAddItemView(getBaseActivity());
					}
				} else {
					if (type == 0) {
						view = new ProjectItemView(getBaseActivity());
						holder = new ItemViewHolder();
						holder.itemView = (ProjectItemView) view;
						view.setTag(holder);
					}
				}
			}

			if (holder != null) {
				// Image width is the screen width minus 10 dp on each side. With density 3.0 and a
				// 1080 px screen, (int)(30 + 0.5) = 30, doubled to 60, which gives 1020.
				holder.itemView.setFaceImageWidth(screenWidth - (int) (getActivity().getResources().getDisplayMetrics().density * 10.0F + 0.5F) * 2);
				holder.itemView.setData(projects.get(position));
			}
			// The upload listener is set on every bind, whether the placeholder view is new or
			// recycled.
			if (view instanceof ContactAddItemView) {
				ContactAddItemView itemView = (ContactAddItemView) view;
				itemView.setOnContactUploadClickListener(contactUploadListener);
			}

			return view;
		}

		final class ItemViewHolder {
			ProjectItemView itemView;
		}
	}

	@Override
	protected Model createModel() {
		// Pages of ten projects.
		return new ProjectModel(10);
	}

	@OnClick(R.id.Collection)
	public void onClick() {
		JsBridgeActivity.launch(getBaseActivity(), registerUrl);
	}

	public class ProjectModel extends PageRequestModel<Project> {
		public ProjectModel(int pageSize) {
			super(pageSize);
		}

		@Override
		protected Observable createPageLoadRequest(int page, int pageSize) {
			// The model counts pages from zero and the API from one, so model page 0 requests API
			// page 1.
			return AppComponents.getInstance().getApiClient()
					.create(ProjectApi.class)
					.getProjects(page + 1, pageSize);
		}

		@Override
		protected List<Project> objectsFromResponse(Object response) {
			return ((ProjectApi.ProjectsResponse) response).projects;
		}

		@Override
		protected boolean checkHasNextPage(Object response, List objects) {
			// A next page exists only when the response reports has_more equal to 1.
			return ((ProjectApi.ProjectsResponse) response).page.has_more == 1 ? true : false;
		}
	}

	@Override
	public void onModelStartLoad(Model model) {
		// The timer started here is stopped in onModelDidLoadPage, which logs the elapsed seconds.
		startTiming();
		super.onModelStartLoad(model);
	}

	@Override
	public void onModelDidLoadPage(int page, List items, boolean hasError) {
		stopTiming();
		EventLogger.log(getBaseActivity().createEvent("加载时长").addParam("秒数", getElapsedSeconds()));
		if (items != null) {
			// Placeholders are added only for a logged-in user whose contacts are not marked as
			// uploaded and for whom ContactManager reports no upload due.
			if (AccountManager.getInstance().isLoggedIn() &&
					!AccountManager.getInstance().getUserDetail().isContactUploaded() &&
					!ContactManager.getInstance().shouldUploadContacts()) {
				// The in-list placeholder goes at index 2 when the page has at least five items.
				// The footer check uses the size after that insert. A 10-item page without error
				// becomes 12 items, with one placeholder at index 2 and one at the end. A 3-item
				// page gets only the trailing placeholder and becomes 4 items.
				if (!headerInserted && items.size() >= 5) {
					headerInserted = true;
					Project project = new Project();
					project.type = 1;
					items.add(2, project);
				}

				if (!footerInserted && (items.size() < 5 || !hasError)) {
					footerInserted = true;
					Project project = new Project();
					project.type = 1;
					items.add(project);
				}
			}
		}
		// The page items, placeholders included, become the adapter's data before the base class
		// handles the load.
		this.projects = items;
		super.onModelDidLoadPage(page, items, hasError);
	}

	/**
	 * A finished contact import reloads the list from the top.
	 */
	@Subscribe
	public void onContactRefresh(ContactImportFinishedEvent event) {
		scrollToTopAndRefresh();
	}


	/*	筹款通知*/
	String unpaidSn;
	private String unpaidLink;

	@Subscribe
	public void onNoticeChanged(UnpaidProjectEvent unpaidProjectEvent){
		// An event missing either its sn or its link is ignored, and the previous notice stays in
		// place.
		if (!TextUtils.isEmpty(unpaidProjectEvent.sn) && !TextUtils.isEmpty(unpaidProjectEvent.link)){
			unpaidSn = unpaidProjectEvent.sn;
			unpaidLink = unpaidProjectEvent.link;
			mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(unpaidLink));
		}
	}

	/**
	 * RELOAD_ADD_CONTACT repeats the placeholder row's upload flow, but without resetting the
	 * upload time or removing placeholders. DETAIL_PROJECT marks the notice read, then opens the
	 * stored unpaid sn and link.
	 */
	private HomeProjectHeaderStatusView.OnActionListener headerStatusListener = new HomeProjectHeaderStatusView.OnActionListener() {
		@Override
		public void onAction(HomeProjectHeaderStatusView.HeadStatusAction action) {
			if (action.action == HomeProjectHeaderStatusView.Action.RELOAD_ADD_CONTACT) {
				if (!AccountManager.getInstance().isLoggedIn()) {
					LoginActivity.launch(getBaseActivity());
				} else {
					startTiming();
					if (ContactManager.getInstance().hasLocalContacts()) {
						mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent("", true));
						addSubscription(ContactManager.getInstance().uploadContacts()
								.subscribeOn(Schedulers.newThread())
								.observeOn(AndroidSchedulers.mainThread())
								.subscribe(ContactsUploadedAction.create(ProjectFragment.this), ContactsUploadFailedAction.create(ProjectFragment.this)));
					} else {
						mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(HomeHeaderStatusEvent.ShowSingleType.ShowPermission));
					}
				}
			} else if (action.action == HomeProjectHeaderStatusView.Action.REFRESH_PROJECT) {
				scrollToTopAndRefresh();
			} else if (action.action == HomeProjectHeaderStatusView.Action.HANDLE_UNPAID){
				markUnpaidRead();
			} else if (action.action == HomeProjectHeaderStatusView.Action.DETAIL_PROJECT){
				markUnpaidRead();
				WebDetailActivity.start(getBaseActivity(), unpaidSn, unpaidLink);
			}
		}
	};

	void onContactsUploaded(FriendsInfo info) {
		// Stops the timer started when the upload began, then logs the duration and the success
		// before the header shows the import, friend, collector and investor counts.
		stopTiming();
		EventLogger.log(getBaseActivity().createEvent("导入通讯录时长").addParam("秒数", getElapsedSeconds()));
		EventLogger.log(getBaseActivity().createEvent("导入通讯录成功"));
		mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(info.importNumber, info.friendNumber,
				info.collectorNumber, info.investorNumber));
	}

	void onContactsUploadFailed(Throwable e) {
		String reason;
		// A permission refusal shows the permission prompt and logs a fixed reason. Any other
		// error shows its message in the header's failed state and is logged with that message as
		// the reason.
		if (e instanceof NoContactPermissionException) {
			reason = "用户拒绝导入";
			mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(HomeHeaderStatusEvent.ShowSingleType.ShowPermission));
		} else {
			reason = e.getMessage();
			mHomeProjectHeaderStatusView.updateStatus(new HomeHeaderStatusEvent(e.getMessage(), false));
		}
		EventLogger.log(getBaseActivity().createEvent("导入通讯录失败").addParam("原因", reason));
	}

	/**
	 * Builds a request with action "read" and a type list holding "unpaid", serializes it with
	 * Gson and sends it through NoticeApi.getNotice.
	 */
	void markUnpaidRead(){
		List<String> types = new ArrayList<String>() {{
			add("unpaid");
		}};

		NoticeMessageRequest bodyJson = new NoticeMessageRequest("read", types);
		String json = JsonUtils.gson.toJson(bodyJson);
		JsonRequestBody body = new JsonRequestBody(json);

		AppComponents.getInstance().getApiClient().create(NoticeApi.class).getNotice(body)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Action1() {
					@Override
					public void call(Object o) {
						// On success, the cached notice loses its unpaidProject and unpaidSn is
						// cleared, so a later click on that project no longer matches. The error
						// callback does nothing.
						NoticeMessage unpaidMessage = ConfigCache.defaultConfig(NoticeMessage.class);
						unpaidMessage.unpaidProject = null;
						ConfigCache.save(unpaidMessage);
						unpaidSn = null;
					}
				}, new Action1() {
					@Override
					public void call(Object o) {

					}
				});
	}

	/**
	 * Request body for markUnpaidRead; Gson serializes its public fields.
	 */
	public class NoticeMessageRequest implements Serializable{
		public String action;
		public List<String> types;

		public NoticeMessageRequest(String action, List<String> types) {
			this.action = action;
			this.types = types;
		}
	}


	/**
	 * Scrolls the list to the first row and starts the pull-to-refresh load.
	 */
	private void scrollToTopAndRefresh() {
		getListView().smoothScrollToPosition(0);
		getListView().startRefresh();
	}
}
