/*
 * Swaps views inside one container to act like page navigation with a back stack. showView and
 * showViewWithCallback put the new view in the container and push the previous current view into
 * the history, with tagHistory keeping the order and viewsByTag doing the lookup. goBack and
 * goBackWithCallback pop the newest entry and show it again, or finish the host Activity when the
 * history is empty. Every switch first hides the soft keyboard and calls updateButtons, which sets
 * back and forward button visibility by page class and sends an analytics event.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 在同一页面显示不同的界面内容；
 * 提供类似于后退的效果；
 *
 */
public class PageNavigator {

	/**
	 * The view now in the container; it only enters the history once another view replaces it.
	 */
	private View currentView = null; //当前的内容
	private int viewCounter = 0;
	/**
	 * Two views with the same tag share one key, so the later put overwrites the earlier view
	 * while both tags stay in tagHistory; popping the second copy then returns null.
	 */
	private Map<String, View> viewsByTag = new LinkedHashMap<String, View>(); 
	private List<String> tagHistory = new ArrayList<String>();
	private Context context = null;
	private ViewGroup container;
	private DallanexActivity host = null;
	
	public PageNavigator(Context context, ViewGroup container, DallanexActivity host){
		this.context = context;
		this.container = container;
		this.host = host;
	}
	
	private void pushView(View view){
		if(view != null){
			Object tag = view.getTag();
			// Views with no tag, or a tag whose toString is empty, get a generated key such as
			// default0 or default1 so they can still be stored.
			if(tag == null || "".equals(tag.toString())){
				//给一个默认的Tag；
				String defaultTag = "default" + viewCounter++;
				tagHistory.add(defaultTag);
				viewsByTag.put(defaultTag, view);
			}else{
				tagHistory.add(tag.toString());
				viewsByTag.put(tag.toString(), view);
			}
		}
	}
	
	private View popView(){
		if(hasHistory()){
			String lastTag = tagHistory.remove(tagHistory.size() - 1);
			return viewsByTag.remove(lastTag);
		}
		return null;
	}
	
	private void hideKeyboard(View view){
		// With an Activity context the keyboard is hidden through the decor view's window token
		// and the view argument is not used, so it may be null only in that case.
		InputMethodManager manager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if(context instanceof Activity){
			manager.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	
	private boolean hasHistory(){
		return historySize() > 0;
	}
	
	private int historySize(){
		return tagHistory.size();
	}
	
	private void finishHost(){
		((Activity)context).finish();
	}
	
	public void goBack()  {
		View lastView = popView();
		if(lastView != null){
			hideKeyboard(lastView);
			container.removeAllViews();
			updateButtons(lastView, currentView);
			
			container.addView(lastView);
			currentView = lastView;
			currentView.clearFocus();
			if(!currentView.hasFocus()){
				currentView.requestFocus();
			}
		}else{
			if(currentView != null){
				hideKeyboard(currentView);
			}
			// With nothing to go back to, the host Activity is closed; with a non-Activity context
			// nothing else happens.
			if(context instanceof Activity){
				finishHost();
			}
		}
	}
	
	public void showView(View view) throws Exception{
		if(view == null){
			throw new Exception("view is null");
		}
		hideKeyboard(this.currentView);
		container.removeAllViews();
		updateButtons(view, currentView);
		
		container.addView(view);
		
		// The outgoing view is pushed only if there was one, so the first page shown never enters
		// the history and goBack from it finishes the host.
		if(this.currentView != null){
			pushView(this.currentView);
		}
		
		this.currentView = view;
	}

	
	public void updateButtons(View next, View current) {
		// Either lookup may return null, and then that button's rules below are skipped.
		Button back = (Button)host.findViewById(4);
		Button forward = (Button)host.findViewById(5);
		
		//根据切换的页面设置向前、向后按钮是否可见
		if (back != null){ 
			// Back is hidden when entering PaySuccessPage and shown again when leaving it; other
			// switches leave it as it is.
			if(next.getClass() == PaySuccessPage.class || (current != null && current.getClass() == PaySuccessPage.class) ){
				if(next.getClass() == PaySuccessPage.class){
					back.setVisibility(View.GONE);
				}else if(current.getClass() == PaySuccessPage.class){
					back.setVisibility(View.VISIBLE);
				}
			}
		}
		
		//转到帮助列表时隐藏forward按钮，从帮助列表转到其他页面时，将forward按钮显示出来
		if (forward != null && (next.getClass() == MoreLayout.class || (current != null && current.getClass() == MoreLayout.class))){
			
			if(next.getClass() == MoreLayout.class){
				forward.setVisibility(View.GONE);
			}else if(current.getClass() == MoreLayout.class){
				forward.setVisibility(View.VISIBLE);
			}
		}
		
		//当从其他页面切换到小结页面的时候，将forward按钮隐藏掉。返回时显示
		if (forward != null && (next.getClass() == SummaryPage.class || (current != null && current.getClass() == SummaryPage.class))){
			
			if(next.getClass() == SummaryPage.class){
				forward.setVisibility(View.GONE);
			}else if(current.getClass() == SummaryPage.class){
				forward.setVisibility(View.VISIBLE);
			}
		}
		
		// Going to MoreLayout always ends with forward hidden. For example, when leaving
		// SummaryPage for MoreLayout, the first rule hides forward, the SummaryPage rule shows it
		// again, and this check hides it once more.
		if (forward != null && (next.getClass() == MoreLayout.class) ){
			forward.setVisibility(View.GONE);
		}
		
		//更新统计的标题信息
		if(next != null){
			Analytics.trackEvent(context, PageTitles.titleFor(next.getClass()), "", PageTitles.titleFor(next.getClass()), false);
		}
		
		TextView productName = (TextView)host.findViewById(6);
		if(productName != null && next != null){
			productName.setText("");
		}
		
	}

	/**
	 * Works like showView, but the callback runs before the view is added and before currentView
	 * changes, so getCurrentView inside onViewShown still returns the page being left.
	 */
	public void showViewWithCallback(View view, ViewCallback callback) throws Exception{
		if(view == null){
			throw new Exception("view is null");
		}
		hideKeyboard(this.currentView);
		container.removeAllViews();
		updateButtons(view, currentView);
		
		if(callback != null){
			callback.onViewShown(view);
		}
		
		container.addView(view);
		
		if(this.currentView != null){
			pushView(this.currentView);
		}
		
		this.currentView = view;
	}
	
	public void goBackWithCallback(ViewCallback callback) {
		View lastView = popView();
		if(lastView != null){
			hideKeyboard(lastView);
			container.removeAllViews();
			if(callback != null){
				callback.onViewShown(lastView);
			}
			updateButtons(lastView, currentView);
			container.addView(lastView);
			
			currentView = lastView;
			currentView.clearFocus();
			if(!currentView.hasFocus()){
				currentView.requestFocus();
			}
		}else{
			// With an empty history and a callback, the callback gets null and the host is not
			// finished; without a callback, an Activity host is finished and the method returns
			// early.
			if(callback != null){
				callback.onViewShown(lastView);
			}else{
				if(context instanceof Activity){
					finishHost();
					return;
				}
			}
			
			if(currentView != null){
				hideKeyboard(currentView);
			}
			
		}
	}
	
	public View getCurrentView(){
		return this.currentView;
	}
}
