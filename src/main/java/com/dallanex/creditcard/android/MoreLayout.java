/*
 * Builds a scrolling page of four collapsible sections, each made of a tappable header row
 * followed by a content panel that starts hidden. buildContent fills the container it is given:
 * for each section it builds the header with createSectionRow, builds the panel, and adds the two
 * in that order to one vertical column inside a ScrollView. It then wires the headers to click
 * listeners. All header rows share the two arrow bitmaps decoded in the constructor, and each
 * arrow's view id is its section's icon resource id, which is how updateArrowIcons finds it again.
 */
package com.dallanex.creditcard.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MoreLayout extends BaseFormLayout {
	RelativeLayout supportBanksSection;//支持银行
	LinearLayout supportBanksContent;//支持银行的内容

	RelativeLayout questionsSection;//支付问题
	LinearLayout questionsContent;//支付问题内容

	RelativeLayout cooperationSection;//合作咨询
	LinearLayout cooperationContent;//内容

	RelativeLayout aboutSection;//关于
	LinearLayout aboutContent;//内容
	/**
	 * Decoded once in the constructor and reused by all four header arrows rather than decoded
	 * again for each row.
	 */
	Bitmap arrowDownBitmap, arrowUpBitmap;

	public MoreLayout(DallanexActivity activity) {
		super(activity);
		// Both arrow drawables are looked up by name string through ResourceUtil, so a renamed
		// resource is not caught at compile time.
		arrowDownBitmap = BitmapFactory.decodeResource(
				activity.getResources(),
				ResourceUtil.getDrawableId(activity, "ump_more_arrow_down"));
		arrowUpBitmap = BitmapFactory.decodeResource(activity.getResources(),
				ResourceUtil.getDrawableId(activity, "ump_more_arrow_up"));
	}

	/**
	 * Builds one header row with the icon 10dp from the left, the label 50dp from the left and a
	 * down arrow pinned 15dp from the right edge, all three vertically centred. The arrow's view
	 * id is set to iconId, so callers can find it with findViewById using the same drawable id.
	 * Two rows built from the same icon would make that lookup ambiguous.
	 */
	private RelativeLayout createSectionRow(int iconId, String sectionText) {
		RelativeLayout sectionContainer = new RelativeLayout(activity);
		sectionContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParamsHolder.fillWidthWrapHeight));
		// Each call builds a new selector, so each row has its own background and pressing one
		// header does not change the others.
		sectionContainer.setBackgroundDrawable(createBackgroundSelector());
		sectionContainer.setGravity(7);

		
		ImageView iconView = new ImageView(activity);
		RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
				LayoutParamsHolder.wrapParams);
		iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
		iconParams.setMargins(DensityUtil.dipToPx(activity, 10.0F), 0, 0, 0);
		iconView.setLayoutParams(iconParams);
		// The icon is decoded again on every call, unlike the arrows, which reuse the bitmaps from
		// the constructor.
		iconView.setImageBitmap(BitmapFactory.decodeResource(
				activity.getResources(), iconId));
		sectionContainer.addView(iconView);

		
		TextView sectionLabel = new TextView(activity);
		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				LayoutParamsHolder.wrapParams);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL);
		labelParams.setMargins(DensityUtil.dipToPx(activity, 50.0F), 0, 0, 0);
		sectionLabel.setLayoutParams(labelParams);
		sectionLabel.setTextSize(TextSizes.sectionTitle);
		sectionLabel.setTextColor(ColorPalette.sectionTitle);
		sectionLabel.setText(sectionText);
		sectionContainer.addView(sectionLabel);

		
		ImageView arrowView = new ImageView(activity);
		RelativeLayout.LayoutParams arrowParams = new RelativeLayout.LayoutParams(
				LayoutParamsHolder.wrapParams);
		arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowParams.addRule(RelativeLayout.CENTER_VERTICAL);
		arrowParams.setMargins(0, 0, DensityUtil.dipToPx(activity, 15.0F), 0);
		arrowView.setLayoutParams(arrowParams);
		arrowView.setImageBitmap(arrowDownBitmap);
		// 箭头以图标资源id作为view id，便于之后查找
		arrowView.setId(iconId);
		sectionContainer.addView(arrowView);
		return sectionContainer;
	}

	/**
	 * Makes one FAQ entry as a TextView whose first highlightEnd characters use the highlight
	 * colour and the rest use the body colour. highlightEnd must lie between 0 and the text
	 * length, or setSpan throws. For example, "3.银行预留手机号码错误？" is 13 characters, so passing 13
	 * colours exactly the numbered question line.
	 */
	private TextView createAnswerView(String answerText, int highlightEnd) {
		TextView answerTextView = new TextView(activity);
		answerTextView.setPadding(DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 5.0F), 
				DensityUtil.dipToPx(activity, 5.0F), DensityUtil.dipToPx(activity, 5.0F));
		SpannableString spannableText = new SpannableString(answerText);
		spannableText.setSpan(new ForegroundColorSpan(ColorPalette.highlight), 0,
				highlightEnd, 17);
		answerTextView.setTextColor(ColorPalette.bodyText);
		answerTextView.setText(spannableText);
		return answerTextView;
	}

	/**
	 * Gives each header its own listener, each holding this layout. It reads the four section
	 * fields, so it must run only after buildContent has assigned them, which is why buildContent
	 * calls it last.
	 */
	private void bindClickListeners() {
		supportBanksSection.setOnClickListener(new SupportBanksClickListener(this));   //支持银行
		questionsSection.setOnClickListener(new QuestionsClickListener(this)); //支付问题
		cooperationSection.setOnClickListener(new CooperationClickListener(this));  //合作咨询
		aboutSection.setOnClickListener(new AboutClickListener(this)); //关于
	}

	/**
	 * Resets all four arrows to the down bitmap. Each lookup searches only its own section row,
	 * using the same drawable name that buildContent passed to createSectionRow. If a name here
	 * differed from the one used there, findViewById would return null and the following
	 * setImageBitmap call would throw.
	 */
	final void updateArrowIcons() {
		//获取各组的图标
		ImageView supportBanksIcon = (ImageView) supportBanksSection
				.findViewById(ResourceUtil.getDrawableId(activity, "ump_more_support_banks"));
		ImageView questionsIcon = (ImageView) questionsSection
				.findViewById(ResourceUtil.getDrawableId(activity, "ump_more_questions"));
		ImageView cooperationIcon = (ImageView) cooperationSection
				.findViewById(ResourceUtil.getDrawableId(activity, "ump_more_cooporation"));
		ImageView aboutIcon = (ImageView) aboutSection
				.findViewById(ResourceUtil.getDrawableId(activity, "ump_more_about"));

		//更新图标
		supportBanksIcon.setImageBitmap(arrowDownBitmap);
		questionsIcon.setImageBitmap(arrowDownBitmap);
		cooperationIcon.setImageBitmap(arrowDownBitmap);
		aboutIcon.setImageBitmap(arrowDownBitmap);
	}
	

	/**
	 * 初始化more界面的view,applayout传入的是界面要添加控件的容器
	 */
	@Override
	protected void buildContent(LinearLayout appLayout) {
		
		// The container is set horizontal but holds only the ScrollView, so the vertical stacking
		// of sections comes from moreLayout.
		appLayout.setBackgroundColor(getResources().getColor(android.R.color.white));    
		appLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParamsHolder.fillWidthWrapHeight));
		appLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout moreLayout = new LinearLayout(activity);   //先将填充好的同级布局放在moreLaout中,最后将moreLaout添加onappLayout中
		moreLayout.setOrientation(LinearLayout.VERTICAL);
		
		// setFillViewport stretches moreLayout to the visible height when the collapsed sections
		// are shorter than the screen.
		ScrollView scrollView=new ScrollView(activity);
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(-1,-2));
		scrollView.setFillViewport(true);

		//*****************: 支持银行**********
		supportBanksSection = createSectionRow(ResourceUtil.getDrawableId(activity, "ump_more_support_banks"),"");  //创建一个布局放置图片及标题 
		supportBanksContent = new LinearLayout(activity);   //创建用来放内容的布局    
		supportBanksContent.setId(0);     //创建id
		LinearLayout.LayoutParams supportBanksContentParams = new LinearLayout.LayoutParams(   //创建布局参数
				LayoutParamsHolder.fillWidthWrapHeight);  
		supportBanksContent.setLayoutParams(supportBanksContentParams);  //设置布局参数					
		supportBanksContent.setPadding(DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F),
				DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F)); 
		supportBanksContent.setOrientation(LinearLayout.VERTICAL);
		// Every content panel starts GONE, so the page opens with only the four headers showing.
		supportBanksContent.setVisibility(View.GONE);

        //********添加内容*******//
		int highlightEnd = 0;
		TextView bankView;
		SpannableString bankText;
		bankView = new TextView(activity);
		highlightEnd = 3;
		// Reads entries 0 and 6 of FaqCatalog.faqItems, so the list must hold at least seven
		// items. Each code must also have at least three characters for the 0 to 3 span.
		// Concatenating with "" turns a null code into the text "null" instead of throwing.
		bankText = new SpannableString("" + FaqCatalog.faqItems.get(0).getCode()); 
		bankText.setSpan(new ForegroundColorSpan(ColorPalette.highlight), 0, highlightEnd, 17);  //设置前缀的文字颜色
		bankView.setPadding(DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 5.0F),
				DensityUtil.dipToPx(activity, 5.0F), 0);
		bankView.setTextColor(ColorPalette.bodyText);
		bankView.setText(bankText);
		supportBanksContent.addView(bankView);      //将TextView添加入supportBanksContent中
		bankView = new TextView(activity);
		highlightEnd = 3;
		bankText = new SpannableString("" + FaqCatalog.faqItems.get(6).getCode()); 
		bankText.setSpan(new ForegroundColorSpan(ColorPalette.highlight), 0, highlightEnd, 17);
		bankView.setPadding(DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 5.0F),
				DensityUtil.dipToPx(activity, 5.0F), 0);
		bankView.setTextColor(ColorPalette.bodyText);
		bankView.setText(bankText);
		supportBanksContent.addView(bankView);  
		
		// Each header is added just before its panel, so the panel appears directly beneath the
		// header it belongs to. Every section keeps this order.
		moreLayout.addView(supportBanksSection); //支持银行布局: 标题,箭头
		moreLayout.addView(supportBanksContent);  
		//**********支持银行界面完成************
		
		//**********支付问题界面************
		questionsSection=createSectionRow(ResourceUtil.getDrawableId(activity, "ump_more_questions"),"");  //创建栏目表 
		questionsContent = new LinearLayout(activity);        //创建栏目布局
		LinearLayout.LayoutParams questionsContentParams = new LinearLayout.LayoutParams(
				LayoutParamsHolder.fillWidthWrapHeight);
		questionsContent.setLayoutParams(questionsContentParams);         
		questionsContent.setPadding(DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F),
				DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F));
		questionsContent.setOrientation(LinearLayout.VERTICAL);  
		questionsContent.setVisibility(View.GONE);
       
		//*******支付问题栏******//
		TextView answerView=createAnswerView("",21);
		questionsContent.addView(answerView);			
		// In this and the answers below, the second argument is the length of the question line,
		// counting the number prefix and the question mark, so only the question is coloured. For
		// example, "5.手机支付单笔支付限额是多少？" is 16 characters.
		answerView=createAnswerView("2.收不到短信验证码怎么办？\n"
				+ "网络通讯异常时会造成短信丢失或延时，"
				+ "如果出现丢失或者延时未收到短信，"
				+ "需要您耐心等待一下，并请确认您的短信没有被安全软件拦截。"
				+ "您也可以尝试再次点击页面上的“获取”按钮，重新获取验证码。"
				+ "如有疑问请致电：4001234567。"
			 ,14);
		questionsContent.addView(answerView);			
		answerView=createAnswerView("3.银行预留手机号码错误？\n银行预留手机号码错误，"
				+"应致电相关发卡银行进行修改。",13);
		questionsContent.addView(answerView);	
		answerView=createAnswerView("4.我在银行预留的手机号码已停用怎么办？\n"
				+"银行预留手机号码错误，"
				+"应致电相关发卡银行进行修改。",20);
		questionsContent.addView(answerView);
		answerView=createAnswerView("5.手机支付单笔支付限额是多少？\n"
				+"单笔支付限额以发卡行规定限额为准。",16);
		questionsContent.addView(answerView);
		answerView=createAnswerView("6.如何使用快捷支付？\n"
				+"当用户成功在U付收银台成功支付过一笔订单的用户，在下次支付时，可以不必输入银行卡号，快速选择历史卡进行支付。",11);
		questionsContent.addView(answerView);
		answerView=createAnswerView("7.银行卡扣款成功了却显示支付失败？\n如果您确认已扣款已成功了，"
				+"由于网络延迟原因返回信息有误，"
				+"请您不必着急，以商户客户端支付结果为准。",18);
		questionsContent.addView(answerView);
		answerView=createAnswerView("8.信息泄露如何处理？\n"
				+"若发生银行卡遗失、密码泄露，"
				+"请第一时间致电发卡行冻结相关银行卡。",11);
		questionsContent.addView(answerView);		
		
		moreLayout.addView(questionsSection); //支付问题: 标题,箭头
		moreLayout.addView(questionsContent);
		//**********支付问题结束*************
			
		//**********合作咨询****************
		cooperationSection = createSectionRow(ResourceUtil.getDrawableId(activity, "ump_more_cooporation"), "");
		cooperationContent = new LinearLayout(activity);
		LinearLayout.LayoutParams cooperationContentParams = new LinearLayout.LayoutParams(
				LayoutParamsHolder.fillWidthWrapHeight);
		cooperationContent.setLayoutParams(cooperationContentParams);
		cooperationContent.setPadding(DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F),
				DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F));
		cooperationContent.setOrientation(LinearLayout.VERTICAL);
		cooperationContent.setVisibility(View.GONE);
		// One variable holds the params for all three cooperation rows, but it is given a new
		// object before each use, so no two rows share a params instance.
		LinearLayout.LayoutParams phonePayLayoutParams;

		// 手机支付
		LinearLayout phonePayLayout = new LinearLayout(activity);
		phonePayLayoutParams = new LinearLayout.LayoutParams(
				LayoutParamsHolder.wrapParams);
		phonePayLayout.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0,
				DensityUtil.dipToPx(activity, 10.0F), 0);
		phonePayLayout.setLayoutParams(phonePayLayoutParams);
		phonePayLayout.setOrientation(LinearLayout.VERTICAL);

		TextView phonePayTitle = new TextView(activity);
		phonePayTitle.setTextColor(ColorPalette.highlight);
		phonePayTitle.setText("U付手机支付：");
		phonePayLayout.addView(phonePayTitle);

		TextView phonePayNoLink = new TextView(activity);
		phonePayNoLink.setTextColor(ColorPalette.bodyText);
		phonePayNoLink.setPadding(DensityUtil.dipToPx(activity, 0.0F), 0, 0, 0);
		phonePayNoLink.setAutoLinkMask(1);//WEB_URLS
		phonePayNoLink.setText("");
		phonePayLayout.addView(phonePayNoLink);

		// Title and link sit in one vertical sub-layout, so the link text appears on the line
		// beneath its coloured title.
		cooperationContent.addView(phonePayLayout);

		// 官网
		LinearLayout officialSiteLayout = new LinearLayout(activity);
		phonePayLayoutParams = new  LinearLayout.LayoutParams(
				LayoutParamsHolder.wrapParams);
		officialSiteLayout.setPadding(DensityUtil.dipToPx(activity, 10.0F),
				DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F), 0);
		officialSiteLayout.setLayoutParams(phonePayLayoutParams);
		officialSiteLayout.setOrientation(LinearLayout.VERTICAL);

		
		TextView officialSiteTitle = new TextView(activity);
		officialSiteTitle.setTextColor(ColorPalette.highlight);
		officialSiteTitle.setText("");
		officialSiteLayout.addView(officialSiteTitle);

		TextView officialSiteLink = new TextView(activity);   //点击官网
		officialSiteLink.setTextColor(ColorPalette.bodyText);
		officialSiteLink.setPadding(DensityUtil.dipToPx(activity, 0.0F), 0,0,0);
		officialSiteLink.setAutoLinkMask(1);//WEB_URLS
		officialSiteLink.setText("www.payment.example");  //点击后打开链接地址
		officialSiteLayout.addView(officialSiteLink);
		cooperationContent.addView(officialSiteLayout);

		// 邮箱
		LinearLayout contactLayout = new LinearLayout(activity);
		phonePayLayoutParams = new LinearLayout.LayoutParams(
				LayoutParamsHolder.wrapParams);
		contactLayout.setPadding(DensityUtil.dipToPx(activity, 10.0F),
				DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F), 0);
		contactLayout.setLayoutParams(phonePayLayoutParams);
		contactLayout.setOrientation(LinearLayout.VERTICAL);

		
		TextView contactTitle = new TextView(activity);
		contactTitle.setTextColor(ColorPalette.highlight);
		contactTitle.setText("");
		contactLayout.addView(contactTitle);

		TextView contactLink = new TextView(activity);
		contactLink.setTextColor(ColorPalette.bodyText);
		contactLink.setPadding(DensityUtil.dipToPx(activity, 0.0F), 0,0,0);
		contactLink.setAutoLinkMask(2);
		contactLink.setText("");
		contactLayout.addView(contactLink);

		cooperationContent.addView(contactLayout);
		moreLayout.addView(cooperationSection);          //将合作咨询加入moreLayout中
		moreLayout.addView(cooperationContent);
		
		//**********合作咨询结束*************
		
		//**********关于********
		aboutSection = createSectionRow(ResourceUtil.getDrawableId(activity, "ump_more_about"), "");  //添加标题及箭头图层
		aboutContent = new LinearLayout(activity);
		LinearLayout.LayoutParams aboutContentParams = new LinearLayout.LayoutParams(
				LayoutParamsHolder.fillWidthWrapHeight);
		aboutContent.setLayoutParams(aboutContentParams);
		aboutContent.setPadding(DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F),
				DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 10.0F));
		aboutContent.setOrientation(LinearLayout.VERTICAL);
		aboutContent.setVisibility(View.GONE);
		//*************版本信息****************
		TextView version = new TextView(activity);
		SpannableString appVersion = new SpannableString("U付收银台\n版本号： V1.2\n适用于Android1.6及以上操作系统");
		version.setTextColor(ColorPalette.bodyText);
		version.setPadding(DensityUtil.dipToPx(activity, 10.0F), DensityUtil.dipToPx(activity, 5.0F),
				DensityUtil.dipToPx(activity, 5.0F), 0);
		version.setText(appVersion);
		aboutContent.addView(version);            
		//***********版本信息完毕**************

		ImageView dividerView = new ImageView(activity);  //创建分隔线
		// Wraps the result of createFillWidthLinearParams in a new LinearLayout.LayoutParams, so
		// the 10dp top and bottom margins set next apply only to this divider. The cast throws a
		// ClassCastException if that result is not a MarginLayoutParams.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
				(android.view.ViewGroup.MarginLayoutParams) createFillWidthLinearParams());
		dividerParams.setMargins(0, DensityUtil.dipToPx(activity, 10.0F), 0, DensityUtil.dipToPx(activity, 10.0F));
		dividerView.setLayoutParams(dividerParams);
		dividerView.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_orderdetail_divideline"));
		aboutContent.addView(dividerView);
		//*******************分隔线完毕**************
		//服务电话
		LinearLayout serviceUrlLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams serviceUrlLayoutParams = new LinearLayout.LayoutParams(
				LayoutParamsHolder.wrapParams);
		serviceUrlLayout.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0,
				DensityUtil.dipToPx(activity, 10.0F), 0);
		serviceUrlLayout.setLayoutParams(serviceUrlLayoutParams);
		// Horizontal, unlike the other info rows, so the label and its link text sit side by side,
		// with the link offset 10dp.
		serviceUrlLayout.setOrientation(LinearLayout.HORIZONTAL);		

		TextView serviceLabel = new TextView(activity);   //创建文本标记
		serviceLabel.setTextColor(ColorPalette.bodyText);
		serviceLabel.setText("");
		serviceUrlLayout.addView(serviceLabel);         //添加文本标记

		TextView serviceLink = new TextView(activity);   //创建文本内容
		serviceLink.setTextColor(ColorPalette.bodyText);
		serviceLink.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0, 0, 0);
		serviceLink.setAutoLinkMask(4);
		serviceLink.setText("");
		serviceUrlLayout.addView(serviceLink);
		aboutContent.addView(serviceUrlLayout);
		//*****服务电话完毕*************
		
		dividerView = new ImageView(activity);      //创建分隔符
		dividerParams = new LinearLayout.LayoutParams(
				(android.view.ViewGroup.MarginLayoutParams) createFillWidthLinearParams());
		dividerParams.setMargins(0, DensityUtil.dipToPx(activity, 10.0F), 0, DensityUtil.dipToPx(activity, 10.0F));
		dividerView.setLayoutParams(dividerParams);
		dividerView.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_orderdetail_divideline"));
		aboutContent.addView(dividerView);            //已完成分隔符
		
		//版权信息
		TextView copyright = new TextView(activity);
		copyright.setTextColor(ColorPalette.bodyText);
		copyright.setPadding(DensityUtil.dipToPx(activity, 10.0F), 0,
				DensityUtil.dipToPx(activity, 5.0F), 0);
		copyright.setText("示例公司 版权所有 \nCopyright© 2003-2014");        
		aboutContent.addView(copyright);
		
		dividerView = new ImageView(activity);      //创建分隔符
		dividerParams = new LinearLayout.LayoutParams(
				(android.view.ViewGroup.MarginLayoutParams) createFillWidthLinearParams());
		dividerParams.setMargins(0, DensityUtil.dipToPx(activity, 10.0F), 0, DensityUtil.dipToPx(activity, 10.0F));
		dividerView.setLayoutParams(dividerParams);
		dividerView.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_orderdetail_divideline"));
		aboutContent.addView(dividerView);            //已完成分隔符
		
		moreLayout.addView(aboutSection);               
		moreLayout.addView(aboutContent);
		
		//************关于完毕****************
		scrollView.addView(moreLayout, new FrameLayout.LayoutParams(-1, -1));
		appLayout.addView(scrollView);
		bindClickListeners();
		

	}

	/**
	 * Returns a new selector that shows the touch drawable while the view is enabled and pressed,
	 * and the normal drawable otherwise. StateListDrawable uses the first entry whose states are
	 * all present, so the pressed entries must stay ahead of the focused and enabled ones, with
	 * the empty set last as the catch-all. For example, an enabled, focused, pressed row matches
	 * the first entry and shows touch, while enabled and focused alone falls through to the third
	 * entry.
	 */
	public Drawable createBackgroundSelector() {
		StateListDrawable selectorDrawabl = new StateListDrawable();
		Drawable touchDrawabl = activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "ump_more_bg_touch"));
		Drawable normalDrawabl = activity.getResources().getDrawable(
				ResourceUtil.getDrawableId(activity, "ump_more_bg_normal"));
		selectorDrawabl.addState(new int[] {
				android.R.attr.state_enabled,
				android.R.attr.state_focused,
				android.R.attr.state_pressed
		}, touchDrawabl);
		selectorDrawabl.addState(new int[] {
				android.R.attr.state_enabled,
				android.R.attr.state_pressed
		}, touchDrawabl);
		selectorDrawabl.addState(new int[] {
				android.R.attr.state_enabled,
				android.R.attr.state_focused
		}, normalDrawabl);
		selectorDrawabl.addState(new int[] {
			android.R.attr.state_enabled
		}, normalDrawabl);
		selectorDrawabl.addState(new int[0], normalDrawabl);
		return selectorDrawabl;
	}
}
