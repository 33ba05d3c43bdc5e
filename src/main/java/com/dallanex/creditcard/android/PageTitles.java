/*
 * Maps a page class to its analytics title by comparing simple class names, so any class with a
 * matching simple name gets the same title. Classes not listed get null.
 */
package com.dallanex.creditcard.android;

public class PageTitles {
	
	/**
	 * 获取标题
	 * 
	 * @param viewName 页面的类
	 * @return 对应该页面的标题			
	 */
	public static String titleFor(Class<? extends Object> viewName){
		String title = null;
		if(MoreLayout.class.getSimpleName().equals(viewName.getSimpleName())){
			title = "帮助列表页面"; //统计 帮助
		}else if(PaySuccessPage.class.getSimpleName().equals(viewName.getSimpleName())){
			title = ""; 
		}else if(LoadingPage.class.getSimpleName().equals(viewName.getSimpleName())){
			title = "正在载入页面";
		}else if(SimplePage.class.getSimpleName().equals(viewName.getSimpleName())){
			title = "";
		}
		
		return title;
	}

}
