/*
 * Help screen that fills a fixed set of title and answer TextViews with hard-coded Chinese text.
 * onCreate inflates the help layout first, then createView looks up each view by id and sets its
 * string, so the lookups only work after setContentView has run. The topics cover what the app
 * does, how font replacement works, why root access is needed, and why some fonts or other apps
 * may not change.
 */
package com.bribero.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bribero.activity.base.BaseActivity;

public class HelpActivity extends BaseActivity{
	/**
	 * Eight title/message pairs; the 0, 01 and 02 suffixes are separate ids rather than indexes,
	 * each matching a help_titleX or help_messageX view.
	 */
	private TextView title0;
	private TextView message0;
	private TextView title01;
	private TextView message01;
	private TextView title02;
	private TextView message02;
	private TextView title1;
	private TextView message1;
	private TextView title2;
	private TextView message2;
	private TextView title3;
	private TextView message3;
	private TextView title4;
	private TextView message4;
	private TextView title5;
	private TextView message5;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		this.createView() ;
	}
	/**
	 * Each view is written right after its findViewById; adding a topic needs a new
	 * help_title/help_message id in the help layout plus a new pair here, since findViewById
	 * returns null for an id absent from the inflated layout.
	 */
	public void createView(){
		title0 = (TextView) findViewById(R.id.help_title0);
		title0.setText("★本软件可以做什么？");
		message0 = (TextView) findViewById(R.id.help_message0);
		message0.setText("　　可以改变您手机的系统字体，让您手机中的字体更加漂亮，更加个性化。还可以通过已经下载的字库设计签名，并提供临摹练习功能，可以让您练得一手漂亮的签名！");
		
		title01 = (TextView) findViewById(R.id.help_title01);
		title01.setText("★如何更换字体？");
		message01 = (TextView) findViewById(R.id.help_message01);
		message01.setText("　　你可以通过软件所提供的各种方式寻找到您所喜欢的字体进行下载，下载后可以预览该字体的样式和风格。如果是您喜欢字体，您就可以进行更换了。更换后会重启您的手机，以保证不会出现乱码的情况，重启后就可以与嵌新的手机字体say hello!");
		
		title02 = (TextView) findViewById(R.id.help_title02);
		title02.setText("★什么是ROOT？为什么要ROOT？");
		message02 = (TextView) findViewById(R.id.help_message02);
		message02.setText("　　ROOT是手机系统中的超级管理员用户帐户,这个管理员的权限非常高，基本上可以完成手机中的所有操作，所以很多用户就会把自己的管理员权限提升上来。因为更换字体需要处理您手机的系统文件，所以没有ROOT的手机是无法完成此操作的，当然也就无法更换字体了！");
		
		title1 = (TextView) findViewById(R.id.help_title1);
		title1.setText("★为什么有的字体软件会免Root，而本软件不会特别声明免Root？");
		message1 = (TextView) findViewById(R.id.help_message1);
		message1.setText("　　免Root实际是由官方系统对手机中系统文件权限管理的弱化后的结果。但绝大部门的手机还是需要获取Root的，请您不要因此而担心。");
		
		title2 = (TextView) findViewById(R.id.help_title2);
		title2.setText("★为什么换字体重启后还是原来的字体？");
		message2 = (TextView) findViewById(R.id.help_message2);
		message2.setText("　　那是因为系统采用了自己定制的字体文件的原因。解决办法是请您到手机设置和字体中把字体切换到默认字体后，再使用本软件就可以了。");
		
		title3 = (TextView) findViewById(R.id.help_title3);
		title3.setText("★为什么换字体后有些字体不显示？");
		message3 = (TextView) findViewById(R.id.help_message3);
		message3.setText("　　因为设计师在对字库进行设计时有些字体没有设计，因此，没有设计的字体则不会显示。本软件并不进行字体设计的工作，只是将原作者设计的字体帮您更换到您的手机上。因此，这种情况无法避免，您可以尝试换一个字库使用。您还需要注意您的手机是繁体字体还是简体字体，如果是繁体字，请您更换时查看字体是否支持繁体。");
		
		title4 = (TextView) findViewById(R.id.help_title4);
		title4.setText("★为什么像QQ这类软件改不了字体？");
		message4 = (TextView) findViewById(R.id.help_message4);
		message4.setText("　　有些软件是使用了自己内置的字体，而不是使用的系统字体，所以造成了系统字体已修改，而软件内的字体没有修改。我们只能将系统字体进行替换，而无法修改软件中内置的字体，因此改不了。");
		
		title5 = (TextView) findViewById(R.id.help_title5);
		title5.setText("★为什么字体少？");
		message5 = (TextView) findViewById(R.id.help_message5);
		message5.setText("　　呵呵，我们已经收集了N多款字体了，而且字体每天或每周都会增加，您可以安心，肯定会有您喜欢的字体的。");
	}

}
