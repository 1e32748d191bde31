/*
 * Runs the advertising side of the calculator screens that extend it. onCreate builds the banner,
 * interstitial and rewarded ad objects and wires the settings-drawer views. requestConsent then
 * asks the consent SDK for the user's status, and only after consentDone is set do the load
 * methods send a personalised or non-personalised request. Failed loads are retried through
 * Handler-posted tasks, which onPause cancels and onResume restarts through the failure flags. A
 * TimeAnimator turns the numeric adState into status or countdown text on the rewarded-ad button
 * and lifts the daily interstitial block. Subclasses supply the layout, the banner unit id and the
 * layout refresh run when banner visibility changes.
 */
package zaltara.basicscientificcalculator;

import ZendaTix.CalculatorSettings;
import ZendaTix.LocalizedStrings;
import ZendaTix.ThemeColors;

import SettingsPackage.SettingsDoubleLineButton;
import SettingsPackage.SettingsGoogleLink;
import SettingsPackage.SettingsLabel;

import android.animation.TimeAnimator;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import ads.InterstitialCloseHandler;
import dialogs.ConfirmDialog;
import dialogs.ConsentDialog;
import app.reward.RewardMessageHelper;
import app.support.DensityUtil;
import app.support.GdprConsentHelper;
import app.support.SoundFeedback;

/**
 * Implements ConfirmDialog.ConfirmListener so that the rewarded-ad confirmation dialog opened in
 * onLinkClicked reports its answer back through onRewardDialogResult.
 */
public abstract class BaseAdActivity extends AppCompatActivity implements ConfirmDialog.ConfirmListener {
	public AdView bannerAd;
	/**
	 * Built once in onCreate and reused by every banner, interstitial and rewarded load;
	 * personalizedAds decides which of the two is sent.
	 */
	AdRequest requestPersonalized;
	AdRequest requestNonPersonalized;
	boolean personalizedAds;
	private InterstitialAd interstitialAd;
	private RewardedAd rewardedAd;
	String rewardedAdUnitId;
	/**
	 * The consent retry runs on this handler five seconds after a failed consent update, and
	 * onPause removes it.
	 */
	Handler consentRetryHandler = new Handler();
	ConsentRetryTask consentRetryTask = new ConsentRetryTask();
	/**
	 * Set by onPause and cleared by onResume; it keeps dialogs from being shown and retries from
	 * being posted while the activity is in the background.
	 */
	boolean paused = false;
	/**
	 * Gate for every load method: no ad request is sent until a consent answer exists, either from
	 * the SDK callback or from the consent dialog.
	 */
	boolean consentDone = false;
	public TextView consentChangeText;
	public TextView privacyPolicyText;
	public View consentChangeSpace;
	Handler bannerRetryHandler = new Handler();
	Handler interstitialRetryHandler = new Handler();
	BannerRetryTask bannerRetryTask = new BannerRetryTask();
	InterstitialRetryTask interstitialRetryTask = new InterstitialRetryTask();
	/**
	 * These flags survive onPause, which removes the posted retries, so onResume can reload
	 * whatever had failed.
	 */
	boolean bannerFailed = false;
	boolean interstitialFailed = false;
	/**
	 * The asynchronous consent callback can arrive after onDestroy; this flag stops it from
	 * touching views then.
	 */
	boolean destroyed = false;
	public SettingsLabel alsoAvailableLabel;
	public SettingsGoogleLink adFreeLink;
	public SettingsGoogleLink sciCalcLink;
	public SettingsDoubleLineButton rewardedAdButton;
	/**
	 * Start time of the rewarded-ad error countdowns in the TimeAnimator listener.
	 */
	public long lastErrorTime;
	/**
	 * Rewarded-button state read every frame: 0 idle, 1 network error, 2 no ad, 3 other error, 4
	 * banner removed, 5 loading, 6 loaded, 7 initial network error, 8 initialising.
	 */
	public int adState = 0;
	TimeAnimator timeAnimator = new TimeAnimator();
	/**
	 * Set by the interstitial listener and consumed, then reset, in onResume.
	 */
	boolean interstitialClosed = false;
	/**
	 * Used by onTouchChanged; both must be assigned before that method is called.
	 */
	DrawerLayout drawerLayout;
	ViewGroup settingsDrawer;
	
	/**
	 * Used by onCreate for setContentView, so the layout must contain every view id looked up
	 * there.
	 */
	protected abstract int getLayoutResId();
	/**
	 * Called whenever the banner is shown or hidden, so the subclass can resize the rest of its
	 * layout.
	 */
	public abstract void updateAdLayout();
	public abstract String getAdUnitId();

	public class PrivacyPolicyClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v){
			SoundFeedback.playKeyTick();
			// The privacy statement address comes from a string resource and is opened with
			// whatever app handles ACTION_VIEW for it.
			Uri uri = Uri.parse(BaseAdActivity.this.getString(R.string.privacy_statement));
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			BaseAdActivity.this.startActivity(i);
		}
	}
	
	public class ConsentClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v){
			SoundFeedback.playKeyTick();
			BaseAdActivity.this.showConsentDialog();
		}
	}
	
	public class ConsentRetryTask implements Runnable {
		@Override
		public void run() {
			if(!consentDone)
				requestConsent();
		}
	}
	
	public class BannerRetryTask implements Runnable {
		@Override
		public void run() {
			// The flag is cleared before reloading so that a new failure sets it again and
			// onResume can still see it.
			bannerFailed = false;
			loadBannerAd();
		}
	}
	
	public class InterstitialRetryTask implements Runnable {
		@Override
		public void run() {
			interstitialFailed = false;
			loadInterstitialAd();
		}
	}

	/**
	 * Re-applied from onWindowFocusChanged as well, so the chosen navigation-bar setting holds
	 * after focus returns.
	 */
	public void applyImmersiveMode() {
		if(CalculatorSettings.getInstance().hideNavigationBar)
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		else
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	}
	
	public void showConsentDialog() {
		// Showing a dialog fragment after the activity state has been saved throws, so nothing is
		// shown while paused.
		if(!paused) {
			ConsentDialog cD = new ConsentDialog();
			BaseAdActivity thisActivity = this;
			cD.setConsentListener(new ConsentDialog.ConsentListener() {
				@Override
				public void onNonPersonalizedChosen() {
					// consentDone must be set before the loads, or every load method would return
					// without requesting.
					consentDone = true;
					ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
					personalizedAds = false;
					GdprConsentHelper.applyGdprConsent(true,false, thisActivity);
					loadBannerAd();
					loadInterstitialAd();
					// A fresh RewardedAd is created before loading, and the button stays disabled
					// until onRewardedAdLoaded enables it.
					createRewardedAdLoader();
					rewardedAdButton.setEnabled(false);
					loadRewardedAd();
				}

				@Override
				public void onPersonalizedChosen() {
					consentDone = true;
					ConsentInformation.getInstance(getApplicationContext()).setConsentStatus(ConsentStatus.PERSONALIZED);
					personalizedAds = true;
					GdprConsentHelper.applyGdprConsent(true,true, thisActivity);
					loadBannerAd();
					loadInterstitialAd();
					createRewardedAdLoader();
					rewardedAdButton.setEnabled(false);
					loadRewardedAd();
				}

				@Override
				public void onAdFreeChosen() {
					// The first intent is limited to the store app package; if no activity can
					// take it, the catch retries without the package. The activity then finishes.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.calculatoradfree"));
						intent.setPackage("com.android.vending");
						startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.calculatoradfree"));
						startActivity(intent);
					}
					finish();
				}
			});
			cD.show(getSupportFragmentManager(), "tagconsentfrag");
		}
	}
	
	public void applyLocalizedStrings(Resources res) {
		alsoAvailableLabel.setTitleText(res.getString(R.string.also_available));
		alsoAvailableLabel.setSecondLabel(res.getString(R.string.AlsoavailableExp));
		adFreeLink.setTitleText(res.getString(R.string.link_1_text));
		adFreeLink.setDeveloperText(res.getString(R.string.developer));
		sciCalcLink.setTitleText(res.getString(R.string.link_sci_text));
		sciCalcLink.setDeveloperText(res.getString(R.string.developer));
		consentChangeText.setText(res.getString(R.string.advertising_consent));
		privacyPolicyText.setText(res.getString(R.string.privacy_policy));
		rewardedAdButton.setTitleText(res.getString(R.string.rewarded_ad));
	}

	@Override
	public void onRewardDialogResult(boolean b, int yesNoCode) {
		// yesNoCode 1 is the code onLinkClicked puts in the rewarded dialog's arguments, and b is
		// true when the user agreed.
		if(yesNoCode==1) {
			if (b)
				showRewardedAd();
		}
	}

	public void onLinkClicked(int linkId) {
		// Dispatches on the view id of the clicked settings element; ids without a case do
		// nothing.
		switch (linkId) {
			case R.id.adFreeLink: {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.calculatoradfree"));
					intent.setPackage("com.android.vending");
					startActivity(intent);
				} catch (Exception e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.calculatoradfree"));
					startActivity(intent);
				}
				break;
			}
			case R.id.rewardedAd: {
				// The dialog's arguments carry the message resource and yesNoCode 1, which routes
				// a yes through onRewardDialogResult to showRewardedAd.
				if (rewardedAd.a()) {
					ConfirmDialog cD = new ConfirmDialog();
					Bundle b = new Bundle();
					b.putInt("textInt", R.string.rewarded_text);
					b.putInt("yesNoCode", 1);
					cD.setArguments(b);
					cD.setConfirmListener(this);
					cD.show(this.getSupportFragmentManager(), "rewvidfrag");
				}
				break;
			}
			case R.id.sciCalcLink: {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.scientificcalculator"));
					intent.setPackage("com.android.vending");
					startActivity(intent);
				} catch (Exception e) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.scientificcalculator"));
					startActivity(intent);
				}
				break;
			}
		}
	}

	// Opens the CalculatorActivity (0) or the GraphActivity (1) and closes this one.
	public void openActivity(int whichActivity) {
		Intent intent = null;
		switch (whichActivity) {
			case 0: intent = new Intent(this, CalculatorActivity.class); break;
			case 1: intent = new Intent(this, GraphActivity.class); break;
		}
		startActivity(intent);
		finish();
	}

	/***** Other methods that apply to this superclass *****/

	public String getBannerAdUnitId(int activityId) {
		String ad;
		// Any id other than 1 or 2 falls to the main banner unit; for example 5 returns the main
		// id.
		switch (activityId) {
			case 0:
			default:
				ad = getString(R.string.banner_ad_unit_id_main);
				break;
			case 1:
				ad = getString(R.string.banner_ad_unit_id_graph);
				break;
			case 2:
				ad = getString(R.string.banner_ad_unit_id_eq_edit);
				break;
		}
		return ad;
	}

	public void applyThemeColor(int themeColour) {
		ThemeColors currentTC = ThemeColors.getInstance();
		bannerAd.setBackgroundColor(themeColour);
		alsoAvailableLabel.setTextColor(currentTC.elementTextColor);
		alsoAvailableLabel.setSmallTextColor(currentTC.elementSmallTextColor);
		adFreeLink.setTextColor(currentTC.elementTextColor);
		adFreeLink.setSmallTextColor(currentTC.elementSmallTextColor);
		sciCalcLink.setTextColor(currentTC.elementTextColor);
		sciCalcLink.setSmallTextColor(currentTC.elementSmallTextColor);
		rewardedAdButton.setTextColor(currentTC.elementTextColor);
		rewardedAdButton.setSmallTextColor(currentTC.elementSmallTextColor);
		// ColorStateList picks the first state set that matches, and StateSet.NOTHING matches any
		// state, so the pressed entry must come first. Pressed text uses the small-text colour.
		int[][] states = new int[][] {
				new int[] { android.R.attr.state_pressed}, // pressed
				StateSet.NOTHING  // default
		};
		int[] colors = new int[] {
				currentTC.elementSmallTextColor,
				currentTC.elementTextColor
		};
		ColorStateList colourList = new ColorStateList(states, colors);
		consentChangeText.setTextColor(colourList);
		privacyPolicyText.setTextColor(colourList);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, so this order cannot be
		// swapped.
		supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(getLayoutResId());

		applyHideStatusBar();
		applyImmersiveMode();

		Rect viewRect = new Rect();
		// The visible display frame's width in pixels is converted to dp to choose the banner
		// size.
		getWindow().getDecorView().getWindowVisibleDisplayFrame(viewRect);
		float screenWidthDp = DensityUtil.pxToDp(viewRect.width());

		String adUnitId = getAdUnitId();
		String interactiveAdUnitId = getString(R.string.banner_ad_unit_id_interactivity);
		rewardedAdUnitId = getString(R.string.banner_ad_unit_id_reward);

		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(interactiveAdUnitId);

		bannerAd = new AdView(this);

		// Banner size is chosen from the screen width in dp
		if(screenWidthDp<470) {
			bannerAd.setAdSize(AdSize.g);
			bannerAd.setAdUnitId(adUnitId);
			bannerAd.setMinimumHeight((int)(DensityUtil.dpToPx(50)));
		}
		if(screenWidthDp>=470 && screenWidthDp < 730) {
			bannerAd.setAdSize(AdSize.h);
			bannerAd.setAdUnitId(adUnitId);
			bannerAd.setMinimumHeight((int)(DensityUtil.dpToPx(60)));
		}
		if(screenWidthDp>=730) {
			bannerAd.setAdSize(AdSize.j);
			bannerAd.setAdUnitId(adUnitId);
			bannerAd.setMinimumHeight((int)(DensityUtil.dpToPx(90)));
		}

		final FrameLayout bannerLayout = findViewById(R.id.adHolder);
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
		);
		bannerLayout.addView(bannerAd, params);

		// The rewarded ad object must exist before any loadRewardedAd call, including one from the
		// consent callback.
		createRewardedAdLoader();
		rewardedAdButton = findViewById(R.id.rewardedAd);

        requestPersonalized = new AdRequest.Builder().build();

        Bundle extras = new Bundle();
        // The "npa" extra set to "1" and passed through AdMobAdapter is how AdMob marks a request
        // as non-personalised.
        extras.putString("npa", "1");
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        requestNonPersonalized = builder.build();

        bannerAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Each retry is posted on a handler that onPause clears, and the failure flag lets
				// onResume reload instead.
				bannerFailed = true;
				if(errorCode==3) // No ad available
					bannerRetryHandler.postDelayed(bannerRetryTask, 30000); // try again in 30 seconds
				else
					bannerRetryHandler.postDelayed(bannerRetryTask, 1000); // try again in 1 second
			}

        });

		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				interstitialFailed = true;
				if(errorCode==3) // No ad available
					interstitialRetryHandler.postDelayed(interstitialRetryTask, 30000); // try again in 30 seconds
				else
					interstitialRetryHandler.postDelayed(interstitialRetryTask, 1000); // try again in 1 second
			}
			@Override
			public void a() {
				// The body only records the event; onResume passes it to InterstitialCloseHandler.
				interstitialClosed = true;
			}

		});

		consentChangeText = findViewById(R.id.consentChange);
		consentChangeSpace = findViewById(R.id.consentChangeSpace);
		privacyPolicyText = findViewById(R.id.privacyPolicyShow);
		consentChangeText.setOnClickListener(new ConsentClickListener());
		privacyPolicyText.setOnClickListener(new PrivacyPolicyClickListener());
		// The consent-change link stays hidden until the consent callback's first branch makes it
		// visible.
		consentChangeText.setVisibility(View.GONE);
		consentChangeSpace.setVisibility(View.GONE);

		alsoAvailableLabel = findViewById(R.id.alsoAvailableLabel);
		adFreeLink = findViewById(R.id.adFreeLink);
		sciCalcLink = findViewById(R.id.sciCalcLink);

		// Disabled until a rewarded ad finishes loading. If a reward is already active, the banner
		// is hidden and state 4 starts the remaining-time countdown.
		rewardedAdButton.setEnabled(false);
		if(CalculatorSettings.getInstance().rewarded) {
			bannerAd.setVisibility(View.GONE);
			adState = 4;
		}

        RewardMessageHelper.maybeShowRewardMessage(this);

        // Runs on each animation frame. It first lifts the interstitial block once more than 24
        // hours have passed and consent is done, then updates the button text for the current
        // adState.
        timeAnimator.setTimeListener(new TimeAnimator.TimeListener() {
			@Override
			public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
				if(CalculatorSettings.getInstance().interBlock)
					if(isRefreshDue())
						if(consentDone) {
							CalculatorSettings.getInstance().interBlock = false;
							loadInterstitialAd();
						}
				long now = System.currentTimeMillis();
				String remainingTxt;
				switch (adState) {
					default: break;
					case 1: // network error
							// Remaining wait is 30 s minus the time since the error; an error 12 s
							// ago leaves 18000 ms, shown as "19". Once negative, the state resets
							// and the ad reloads.
							long remainingTimeC = 30000-(now-lastErrorTime);
							remainingTxt = formatDuration(remainingTimeC);
							rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.network_error)+" "+remainingTxt);
							if(remainingTimeC<0) {
								adState = 0;
								loadRewardedAd();
							}
							break;
					case 2: // no ad available
							long remainingTimeNA = 30000-(now-lastErrorTime);
							remainingTxt = formatDuration(remainingTimeNA);
							rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.no_ad_available)+" "+remainingTxt);
							if(remainingTimeNA<0) {
								adState = 0;
								loadRewardedAd();
							}
							break;
					case 3: // other error
							long remainingTimeE = 5000-(now-lastErrorTime);
							remainingTxt = formatDuration(remainingTimeE);
							rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.error)+" "+remainingTxt);
							if(remainingTimeE<0) {
								adState = 0;
								loadRewardedAd();
							}
							break;
					case 4: // ad free
							// 604800000 ms is seven days from rewardTime. On expiry the reward
							// flag is cleared and the banner is restored, but ads only reload once
							// consent is done.
							long remainingTimeAF = 604800000-(now-CalculatorSettings.getInstance().rewardTime);
							remainingTxt = formatDuration(remainingTimeAF);
							rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.banner_removed)+" "+remainingTxt);
							if(remainingTimeAF<0) {
								CalculatorSettings.getInstance().rewarded = false;
								bannerAd.setVisibility(View.VISIBLE);
								updateAdLayout();
								if(consentDone) {
									adState = 0;
									createRewardedAdLoader();
									loadRewardedAd();
									loadBannerAd();
								}
							}
							break;
					// States 5 to 8 show fixed text with no countdown.
					case 5: rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.loading_video_ad)); break;
					case 6: rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.ad_loaded)); break;
					case 7: rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.initial_network_error)); break;
					case 8: rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.initialising)); break;
				}
			}
			});

		// Started here and cancelled in onDestroy so that frame callbacks stop touching views.
		timeAnimator.start();
	}

	/** The settings drawer stays open while one of its elements is being touched. */
	public void onTouchChanged(boolean state) {
		if (state) {
			// Locking the drawer open during a touch keeps a drag on a settings element from
			// closing it.
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_OPEN, settingsDrawer);
		} else {
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, settingsDrawer);
		}
	}

	@Override
	protected void onStart() { //start and stop with activity
		super.onStart();
		// The sound resource is held only between onStart and onStop.
		SoundFeedback.acquire(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		SoundFeedback.release();
	}

	@Override
	protected void onDestroy() {
		// destroyed is set first so a late consent callback skips view updates.
		destroyed = true;
		timeAnimator.cancel();
		bannerAd.a();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
		// Posted retries are removed so nothing loads in the background; the failure flags remain
		// set for onResume.
		consentRetryHandler.removeCallbacks(consentRetryTask);
		interstitialRetryHandler.removeCallbacks(interstitialRetryTask);
		bannerRetryHandler.removeCallbacks(bannerRetryTask);
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
		// Consent is requested on every resume until it succeeds.
		if(!consentDone) requestConsent();
		if(bannerFailed) loadBannerAd();
		if(interstitialFailed) loadInterstitialAd();
		// The reward flag may have changed while paused, so banner visibility is re-synced, and
		// updateAdLayout runs only if the visibility actually changes.
		boolean rew = CalculatorSettings.getInstance().rewarded;
		if(rew) {
			if(bannerAd.getVisibility()==View.VISIBLE) {
				bannerAd.setVisibility(View.GONE);
				updateAdLayout();
			}
		}else{
			if(bannerAd.getVisibility()==View.GONE) {
				bannerAd.setVisibility(View.VISIBLE);
				updateAdLayout();
			}
		}
        if(interstitialClosed)
            InterstitialCloseHandler.onInterstitialClosed(this);
        interstitialClosed = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		applyImmersiveMode();
	}
	
	// This data will be used to request the appropriate ads: Personalised or non-personalised
	public void requestConsent() {
		if(!CalculatorSettings.getInstance().rewarded) {
			rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.initialising));
			// Skipped while a reward is active so the countdown text in state 4 is not
			// overwritten.
			adState = 8;
		}
		final BaseAdActivity thisActivity = this;
		String publisherId = "pub-0000000000000000";
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		String[] publisherIds = {publisherId};
		// The update is asynchronous; its listener decides which request type the loads use.
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				if(!consentDone) {
					consentDone = true;
					ConsentInformation consentInformation = ConsentInformation.getInstance(thisActivity);
					// In this branch the stored status picks the request; otherwise ads load
					// personalised and the helper receives false as its first argument.
					if(consentInformation.d()) {
						if(!destroyed) {
							consentChangeText.setVisibility(View.VISIBLE);
							consentChangeSpace.setVisibility(View.VISIBLE);
						}
						// The stored consent status decides between personalised and non-personalised ads.
						switch (consentStatus) {
							case PERSONALIZED:
								personalizedAds = true;
								GdprConsentHelper.applyGdprConsent(true,true, thisActivity);
								loadBannerAd();
								loadInterstitialAd();
								loadRewardedAd();
								break;
							case NON_PERSONALIZED:
								personalizedAds = false;
								GdprConsentHelper.applyGdprConsent(true,false, thisActivity);
								loadBannerAd();
								loadInterstitialAd();
								loadRewardedAd();
								break;
							case UNKNOWN:
								// showConsentDialog does nothing while paused, so consentDone is
								// reverted to let the next onResume ask again.
								if(paused)
									consentDone = false;
								showConsentDialog();
								break;
						}
					} else {
						personalizedAds = true;
						GdprConsentHelper.applyGdprConsent(false,true, thisActivity);
						loadBannerAd();
						loadInterstitialAd();
						loadRewardedAd();
					}
				}
			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.
				if(!paused) {
					consentRetryHandler.postDelayed(consentRetryTask, 5000); // try again in 5 seconds
					if(!CalculatorSettings.getInstance().rewarded) {
						adState = 7;
						rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.initial_network_error));
					}
				}
			}
		});
	}
	
	/***** Other AdMob methods for interstitial, banner, and rewarded ads, and methods associated with them *****/


	public boolean isRefreshDue() {
		// True when more than 86400000 ms (24 hours) have passed since the last interstitial; one
		// shown 25 hours ago gives true.
		return (System.currentTimeMillis()-CalculatorSettings.getInstance().interTime>86400000);
	}
	
	public void showInterstitialAd() {
		if(interstitialAd.b()) {
			// Recording the time and setting interBlock stops loadInterstitialAd from requesting
			// again until the TimeAnimator lifts the block a day later.
			if(!CalculatorSettings.getInstance().interBlock) {
				interstitialAd.d();
				CalculatorSettings.getInstance().interTime = System.currentTimeMillis();
				CalculatorSettings.getInstance().interBlock = true;
			}
		}
	}

	public void showRewardedAd() {
		RewardedAdCallback ap = new RewardedAdCallback() {

			@Override
			public void a() {
				rewardedAdButton.setEnabled(false);
				if(CalculatorSettings.getInstance().rewarded) {
					hideBannerAd();
					adState = 4;
				}
				else {
					adState = 0;
					createRewardedAdLoader();
					loadRewardedAd();
				}
			}

			@Override
			public void b() {

			}

			@Override
			public void onRewardedAdFailedToShow(int i) {

			}

			@Override
			public void onUserEarnedReward(RewardItem rewardItem) {
				CalculatorSettings.getInstance().rewarded = true;
				CalculatorSettings.getInstance().rewardTime = System.currentTimeMillis();
			}

		};
		rewardedAd.show(this, ap);
	}

	public void loadBannerAd() {
		// Nothing loads before consent or while a reward is active.
		if(consentDone && !CalculatorSettings.getInstance().rewarded)
			if(personalizedAds) {
				bannerAd.loadAd(requestPersonalized);
			} else {
				bannerAd.loadAd(requestNonPersonalized);
			}
	}

	public void loadInterstitialAd() {
		// Besides consent, this also skips loading while interBlock is set and when either check
		// on interstitialAd succeeds.
		if(consentDone && !interstitialAd.c() && !interstitialAd.b() && !CalculatorSettings.getInstance().interBlock)
			if(personalizedAds) {
				interstitialAd.loadAd(requestPersonalized);
			}else{
				interstitialAd.loadAd(requestNonPersonalized);
			}
	}

	public void loadRewardedAd() {
		// State 5 shows the loading text until one of the callbacks replaces it.
		if(consentDone && !CalculatorSettings.getInstance().rewarded) {
			adState = 5;
			rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.loading_video_ad));
			RewardedAdLoadCallback loadCallback = new RewardedAdLoadCallback() {
				@Override
				public void onRewardedAdLoaded() {
					// A reward may have been earned while the load was running, so the button is
					// enabled only if none is active.
					if(!CalculatorSettings.getInstance().rewarded) {
						rewardedAdButton.setEnabled(true);
						adState = 6;
						rewardedAdButton.setSmallButtonText(LocalizedStrings.getInstance().getString(R.string.ad_loaded));
					}
				}

				@Override
				public void onRewardedAdFailedToLoad(int i) {
					// Error code 3 maps to state 2 and code 2 to state 1, each with a 30 s
					// countdown; any other code maps to state 3 with a 5 s countdown.
					if (i == 3) {
						lastErrorTime = System.currentTimeMillis();
						adState = 2;
					} else if (i == 2) {
						lastErrorTime = System.currentTimeMillis();
						adState = 1;
					} else {
						lastErrorTime = System.currentTimeMillis();
						adState = 3;
					}
				}
			};
			if (personalizedAds) {
				rewardedAd.loadAd(requestPersonalized, loadCallback);
			} else {
				rewardedAd.loadAd(requestNonPersonalized, loadCallback);
			}
		}
	}

	/**
	 * A new instance is created each time; showRewardedAd's callback and the consent paths call
	 * this before loading again.
	 */
	public void createRewardedAdLoader() {
		rewardedAd = new RewardedAd(this, rewardedAdUnitId);
	}

	public void hideBannerAd() {
		bannerAd.setVisibility(View.GONE);
		updateAdLayout();
	}

	public void applyHideStatusBar() {
		if(CalculatorSettings.getInstance().hideStatusBar) {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); // Must be non-fullscreen to apply next line
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// The two flags are swapped as a pair so that only one of them is ever set by this
			// method.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		}
	}

	public String formatDuration(long durationMills) {
		LocalizedStrings localStrings = LocalizedStrings.getInstance();
		// Example: 61500 ms gives 61 + 1 = 62 s, returned as "1:2", because fields are not
		// zero-padded.
		long durationS = (durationMills/1000)+1; // The plus 1 makes this the correct number of seconds remaining
		if(durationS<60)
			return String.valueOf(durationS);
		if(durationS<3600) {
			long mins = durationS / 60;
			long secs = durationS % 60;
			return mins + ":" + secs;
		}
		if(durationS<86400) {
			long hrs = durationS/3600;
			long mins = (durationS%3600)/60;
			long secs = (durationS%3600)%60;
			return hrs+":"+mins+":"+secs;
		} else {
			// Example: 604800000 ms gives 604801 s, which is 7 days and 1 s, returned as "7" plus
			// the localized day suffix plus "0:0:1".
			long days = durationS/86400;
			long hrs = (durationS%86400)/3600;
			long mins = ((durationS%86400)%3600)/60;
			long secs = ((durationS%86400)%3600)%60;
			return ""+days+localStrings.getString(R.string.da)+hrs+":"+mins+":"+secs;
		}
	}

}
