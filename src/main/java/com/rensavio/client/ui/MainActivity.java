/*
 * Hosts three bottom tabs, NearBy, Discovery and Mine, as fragments kept in flContent under the
 * tags "0", "1" and "2". setTabSelection shows one tab by hiding the others and adds a fragment
 * only the first time it is needed, while cIndex remembers which tab is shown. The activity starts
 * a GPS lookup through ThreadManager on each resume and ends it on stop. It receives ThreadManager
 * replies through public doXxxFinished methods that forward them to the matching fragment, and
 * keeps itself and the last GPS fix in static fields.
 */
package com.rensavio.client.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.JCCApplication;
import com.rensavio.client.R;
import com.rensavio.client.svc.ClientUserSvc;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.thread.WebResultCode;
import com.rensavio.client.ui.discovery.Discovery;
import com.rensavio.client.ui.mine.Mine;
import com.rensavio.client.ui.nearby.NearBy;

public class MainActivity extends JCCActivity implements  View.OnClickListener {

	public static MainActivity main;
	
	public RelativeLayout rlChoice;
	public RelativeLayout rlDiscovery;
	public RelativeLayout rlMine;
	
	ImageView ivChoice;
	ImageView ivDiscovery;
	ImageView ivMine;
	
	
	TextView tvChoice;
	TextView tvDiscovery;
	TextView tvMine;
	ImageView ivMsgTipInte,ivMsgTipMine;

	/**
	 * Set by setTabSelection to whichever tab fragment is being shown.
	 */
	public static Fragment current;

	public static Location location;
	
	FragmentManager fragmentManager;
	
	NearBy nearBy;
	Discovery discovery;
	Mine mine;
	
	/**
	 * Index of the shown tab; it is -1 until the first setTabSelection, so that first call always
	 * takes the switching branch.
	 */
	int cIndex = -1;
	/**
	 * Time in milliseconds of the last back press on tab 0, used for the double-press exit.
	 */
	long ct;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//如果是已经登录状态，则执行自动登录
		if(ClientUserSvc.isLogedIn()){
			// Called before super.onCreate, so the login request is queued before the layout or
			// tabs exist.
			JCCApplication.instance.doClientUserJmpLogin();
		}

		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_main);
		main = this;

		fragmentManager = getFragmentManager();//获取fragment管理器
		// Tabs restored with the saved state are taken back, so none is added a second time.
		nearBy = (NearBy) fragmentManager.findFragmentByTag("0");
		discovery = (Discovery) fragmentManager.findFragmentByTag("1");
		mine = (Mine) fragmentManager.findFragmentByTag("2");

		//绑定界面控件
		rlChoice = (RelativeLayout) findViewById(R.id.rlChoice);
		rlDiscovery = (RelativeLayout) findViewById(R.id.rlDiscovery);
		rlMine = (RelativeLayout) findViewById(R.id.rlMine);
		
		ivChoice = (ImageView) findViewById(R.id.ivChoice);
		ivDiscovery = (ImageView) findViewById(R.id.ivDiscovery);
		ivMine = (ImageView) findViewById(R.id.ivMine);

		ivMsgTipInte = (ImageView) findViewById(R.id.ivMsgTipInte);
		ivMsgTipMine = (ImageView) findViewById(R.id.ivMsgTipMine);
		
		tvChoice = (TextView) findViewById(R.id.tvChoice);
		tvDiscovery = (TextView) findViewById(R.id.tvDiscovery);
		tvMine = (TextView) findViewById(R.id.tvMine);
		
		//给tab绑定监听事件
		rlChoice.setOnClickListener(this);
		rlDiscovery.setOnClickListener(this);
		rlMine.setOnClickListener(this);


		
		//设置默认的Fragment
		setTabSelection(0);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Mine can only be opened after checkLogin, so after a logout while it is shown the view
		// falls back to tab 0.
		if(!ClientUserSvc.isLogedIn()){//如果退出登录了
			if(cIndex==2){//当前在我的tab
				setTabSelection(0);//切换到首页
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		//启动线程找位置了

		ThreadManager.doBeginGetGpsLocation(this, true);

	}
	@Override
	protected void onStop() {
		ThreadManager.doEndGetGpsLocation(this, true);
		super.onStop();
	}

	@Override
	public void onBackPressed() {

		// An open login screen is closed first and uses up the back press.
		if(login != null){
			login.finish();
			login = null;
			return;
		}
		
		// While the guide container exists, the default back behaviour applies.
		if(rlGuideContainer != null){
			super.onBackPressed();
			return;
		}
		
		// On tab 0, two presses within 2000 ms exit: presses at 0 and 1500 ms leave, while presses
		// at 0 and 2500 ms only show the toast again. ct is updated on every press, and because it
		// starts at 0 the first press always shows the toast; on other tabs a press returns to tab
		// 0.
		if(cIndex == 0){
			if(System.currentTimeMillis() - ct < 2000){
				super.onBackPressed();
			}else{
				Toast.makeText(this, "再按一次返回退出加菜客户端", Toast.LENGTH_SHORT).show();
			}
			ct = System.currentTimeMillis();
		}else{
			setTabSelection(0);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlChoice:
			setTabSelection(0);
			break;
			case R.id.rlDiscovery:
				setTabSelection(1);
				break;
			case R.id.rlMine:
				// Mine opens only when checkLogin returns true; otherwise the current tab stays.
				if(checkLogin()){
					setTabSelection(2);
				}
				break;
			default:
				break;
		}
		
		
	}

	/**
	 * Selecting the shown tab again scrolls it to the top. Selecting another tab clears every
	 * highlight and hides every created fragment, then highlights the target and either shows it
	 * or adds it with its tag on first use, all in one committed transaction. Index 2, and any
	 * other value, goes to the Mine branch.
	 */
	public void setTabSelection(int index) {
		if(cIndex == index){//如果切换前后是相同的
			switch (index) {
				case 0:
					// No null check is needed here: cIndex can equal an index only after that
					// tab's fragment has been created or found.
					nearBy.scrollToTop();
					break;
				case 1:
					discovery.scrollToTop();
					break;
				case 2:
					mine.scrollToTop();
					break;
				default:
					break;
			}
		}else{
			clearSelection();//清除选中项
			FragmentTransaction transaction = fragmentManager.beginTransaction();//启动fragment的委托，可以看做一个执行单元，或者说事务吧。
			hideFragments(transaction);//隐藏掉现在显示的Fragment对象
			switch (index) {
				case 0:
					ivChoice.setImageResource(R.drawable.ic_choice_on);
					tvChoice.setTextColor(getResources().getColor(R.color.tabbar_text_on));
					if (nearBy == null) {
						nearBy = new NearBy();
						current = nearBy;
						transaction.add(R.id.flContent, nearBy, "0");
					} else {
						current = nearBy;
						transaction.show(nearBy);
						// hide and show do not change a fragment's lifecycle state, so onResume is
						// called directly each time the tab reappears.
						nearBy.onResume();
					}
					break;
				case 1:
					ivDiscovery.setImageResource(R.drawable.ic_interest_on);
					tvDiscovery.setTextColor(getResources().getColor(R.color.tabbar_text_on));
					if (discovery == null) {
						discovery = new Discovery();
						current = discovery;
						transaction.add(R.id.flContent, discovery, "1");
					} else {
						transaction.show(discovery);
						current = discovery;
						discovery.onResume();
					}
					break;
				default:
					ivMine.setImageResource(R.drawable.ic_mine_on);
					tvMine.setTextColor(getResources().getColor(R.color.tabbar_text_on));
					if (mine == null) {
						mine = new Mine();
						current = mine;
						transaction.add(R.id.flContent, mine, "2");
					} else {
						transaction.show(mine);
						current = mine;
						mine.onResume();
					}
					break;
			}
			transaction.commit();
		}
		// Updated in both branches, after any transaction has been committed.
		cIndex = index;
	}

	/*清除所有的选中状态*/
	void clearSelection(){
		ivChoice.setImageResource(R.drawable.ic_choice);
		tvChoice.setTextColor(getResources().getColor(R.color.text_core));
		
		ivDiscovery.setImageResource(R.drawable.ic_interest);
		tvDiscovery.setTextColor(getResources().getColor(R.color.text_core));
		
		ivMine.setImageResource(R.drawable.ic_mine);
		tvMine.setTextColor(getResources().getColor(R.color.text_core));
	}

	/**
	 * Only fragments that already exist are hidden.
	 */
	void hideFragments(FragmentTransaction transaction){//将所有的fragment隐藏掉
		if(nearBy != null){
			transaction.hide(nearBy);
		}
		if(discovery != null){
			transaction.hide(discovery);
		}
		if(mine != null){
			transaction.hide(mine);
		}
	}

	/*gps线程结束查找信息*/
	public void doGpsLocationCapturedFinished(MessageObject msg) {

		// Reached through ThreadManager's reflective dispatch. On OPERATION_SUCCESS the fix in
		// obj0 is stored in the static location before NearBy is told; other result codes are
		// ignored.
		if (msg.resultCode == WebResultCode.OPERATION_SUCCESS) {
			location = (Location) msg.obj0;
			nearBy.doGpsLocationCapturedFinished();
		}
	}


	public void doSyncIndexFoodsFinished(MessageObject msgObject) {
		// A reply that arrives before this tab was ever created is dropped.
		if (nearBy != null) {
			nearBy.doSyncIndexFoodsFinished(msgObject);
		}
	}

	public void doClearCachesFinished(MessageObject msgObject) {
		// A reply that arrives before the Mine tab was ever created is dropped.
		if(mine!=null){
			mine.doClearCachesFinished(msgObject);
		}
	}



}
