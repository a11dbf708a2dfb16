/*
 * Runs Main under Robolectric and calls its entry points directly: screen size, asset listing,
 * font textures, the data store with save and load, opening links and in-app billing. start
 * registers billingService under Play's billing component before the activity is built, so each
 * bind that BillingHelper makes connects to it in-process. Billing work finishes only when the
 * main looper runs, so billing tests idle it after InitBilling, and again where Main's consumption
 * must complete. The data tests write one value of each kind per id through setGlobalData or
 * setGroupData and read them back with the matching assert helper.
 */
package com.zentetra.android.dungeonfriends;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import com.android.vending.billing.StandInBillingService;
import com.zentetra.android.dungeonfriends.billing.BillingHelper;
import com.zentetra.android.dungeonfriends.billing.IabResult;
import com.zentetra.android.dungeonfriends.billing.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboIntentSender;
import org.robolectric.shadows.ShadowActivity;

// One graphics mode for every test: Main's native library can be loaded by one sandbox only.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainTest {
	/**
	 * Product ids that have no price and cannot be consumed before billing starts.
	 */
	static final String[] COINS = {"coin001", "coin002", "coin003", "coin004", "coin005"};
	
	Application app;
	StandInBillingService billingService;
	ActivityController<Main> controller;
	Main main;
	
	/**
	 * Starts Main as the host does here: Play's billing service is the stand-in.
	 */
	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		billingService = new StandInBillingService(app);
		// Registered before any bind, so the bind to the Play package connects to billingService.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService"), billingService);
		controller = Robolectric.buildActivity(Main.class).setup();
		main = controller.get();
	}
	
	@Test
	public void starts() {
		// xhdpi has density 2, so the configured 360dp by 640dp screen gives 720 by 1280 pixels.
		assertEquals(720, main.GetScreenWidth());
		assertEquals(1280, main.GetScreenHeight());
		for (String coin : COINS) {
			// "---" is the price shown for a product without details.
			assertEquals("---", main.GetItemPrice(coin));
			assertFalse(main.ConsumeItem(coin));
		}
	}
	
	@Test
	public void listsAssetFilesWithoutTheFolder() {
		assertArrayEquals(new String[] {"MgOpen Canonica.ttf", "VL PGothic.ttf", "West_England.ttf"},
				main.GetAssetFileList("Fonts", true));
	}
	
	@Test
	public void rendersTextWithTheNamedFont() {
		// West_England.ttf is a monospaced font here: narrow and wide letters take the same room.
		main.InitFont("West_England.ttf", 20, 2, false);
		assertEquals(main.GetFontWidth("iiii"), main.GetFontWidth("MMMM"), 0.01f);
		float height = main.GetFontHeight();
		float ascent = main.GetFontAscent();
		assertTrue(height > 0 && ascent > 2 && ascent < height + 2);
		int size = main.GetTextureSize();
		// size & (size - 1) is 0 only for a power of two here; e.g. 64 & 63 is 0, but 48 & 47 is
		// 32.
		assertEquals(0, size & (size - 1));
		// With the power-of-two check, size is the one power of two in [height + 4, 2 * (height +
		// 4)) that also fits the widest glyph; e.g. height 24 gives the range 28 to 55, so 32.
		assertTrue(size >= height + 4 && size >= main.GetFontMaxWidth() + 4 && size < 2 * (height + 4));
		
		int[] pixels = main.GetStringTextureData("M");
		assertEquals(size * size, pixels.length);
		// The corner pixel must be fully transparent, and at least one pixel opaque white where
		// the glyph is drawn.
		assertEquals(0, pixels[0]);
		int lit = 0;
		for (int pixel : pixels) {
			if (pixel == Color.WHITE)
				++lit;
		}
		assertTrue(lit > 0);
		
		float plainWidth = main.GetFontWidth("MMMM");
		float plainMaxWidth = main.GetFontMaxWidth();
		main.InitFont("West_England.ttf", 20, 2, true);
		// With the last flag true, widths grow by 1.1 and the max width by 1.1 twice; e.g. a plain
		// 40 becomes 44 and a max width of 10 becomes 12.1.
		assertEquals(plainWidth * 1.1f, main.GetFontWidth("MMMM"), 0.01f);
		assertEquals(plainMaxWidth * 1.1f * 1.1f, main.GetFontMaxWidth(), 0.01f);
		
		// A font that is not in the assets falls back to the default, proportional one.
		main.InitFont("Missing.ttf", 20, 2, false);
		assertNotEquals(main.GetFontWidth("iiii"), main.GetFontWidth("MMMM"), 0.01f);
	}
	
	@Test
	public void keepsGlobalData() {
		setGlobalData(main);
		assertGlobalData(main);
		// Id 1 holds an int and id 2 a long, so asking for them as another type must report
		// absent: each type keeps its own ids.
		assertFalse(main.ContainsGlobalFloatData(1));
		assertFalse(main.ContainsGlobalIntData(2));
	}
	
	@Test
	public void keepsGroupsApartFromGlobalData() {
		assertFalse(main.ContainsDataGroup(7));
		setGroupData(main, 7);
		// Adding a group that already exists keeps its values, as the asserts after this call
		// show.
		main.AddDataGroup(7);
		assertTrue(main.ContainsDataGroup(7));
		assertGroupData(main, 7);
		// The group's int at id 1 is not a global one, and group 8 starts with no values.
		assertFalse(main.ContainsGlobalIntData(1));
		main.AddDataGroup(8);
		assertFalse(main.ContainsGroupIntData(8, 1));
	}
	
	@Test
	public void savesAndLoadsEveryValue() {
		setGlobalData(main);
		setGroupData(main, 7);
		main.AddDataGroup(8);
		main.SaveState();
		
		Main next = Robolectric.buildActivity(Main.class).setup().get();
		next.LoadState();
		assertGlobalData(next);
		assertGroupData(next, 7);
		// Group 8 was saved with no values and still comes back as a group.
		assertTrue(next.ContainsDataGroup(8));
		
		next.ClearData();
		assertFalse(next.ContainsGlobalIntData(1));
		assertFalse(next.ContainsDataGroup(7));
		
		// Data added after a clear goes with the next clear too.
		next.SetGlobalIntData(1, 5);
		next.AddDataGroup(7);
		next.ClearData();
		assertFalse(next.ContainsGlobalIntData(1));
		assertFalse(next.ContainsDataGroup(7));
	}
	
	@Test
	public void loadingWithoutASaveKeepsTheData() {
		main.SetGlobalIntData(1, 42);
		main.LoadState();
		// LoadState with nothing saved must leave the value 42 in memory rather than clearing it.
		assertEquals(42, main.GetGlobalIntData(1));
	}
	
	@Test
	public void opensTheAskedPages() {
		main.OpenURL("https://example.com/news");
		// Each intent is taken right after its call, so the second check sees only the second
		// page.
		Intent first = shadowOf(main).getNextStartedActivity();
		main.OpenURL("https://example.org/help?page=2");
		Intent second = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, first.getAction());
		assertEquals("https://example.com/news", first.getDataString());
		assertEquals(Intent.ACTION_VIEW, second.getAction());
		assertEquals("https://example.org/help?page=2", second.getDataString());
	}
	
	@Test
	public void setsUpBillingAndShowsTheStorePrices() {
		// Only coin001 and coin003 get prices; coin002 gets no details and keeps "---".
		billingService.putOnSale("coin001", "$0.99");
		billingService.putOnSale("coin003", "$2.99");
		assertTrue(main.InitBilling((byte)-43));
		BillingHelper helper = main.billingHelper;
		// Idling delivers the service connection and the posted inventory query; before it the
		// prices are not yet filled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("$0.99", main.GetItemPrice("coin001"));
		assertEquals("$2.99", main.GetItemPrice("coin003"));
		assertEquals("---", main.GetItemPrice("coin002"));
		
		// A second InitBilling must keep the same helper and bind nothing more: one connection in
		// all.
		assertTrue(main.InitBilling((byte)-43));
		assertSame(helper, main.billingHelper);
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
	}
	
	@Test
	public void withoutABillingServiceAPurchaseFails() {
		// bindService answers false for this action, so setup fails at once and no billing service
		// ever connects.
		shadowOf(app).declareActionUnbindable("com.android.vending.billing.InAppBillingService.BIND");
		main.InitBilling((byte)-43);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("---", main.GetItemPrice("coin001"));
		main.PurchaseItem("coin001");
		// Checked without idling: the lock is released and the result false as soon as
		// PurchaseItem returns.
		assertFalse(main.IsBillingLock());
		assertFalse(main.GetBillingResult());
	}
	
	@Test
	public void anUnpaidPurchaseReleasesTheLock() {
		main.InitBilling((byte)-43);
		shadowOf(Looper.getMainLooper()).idle();
		// Set to true first, so the false read afterwards shows that the failed purchase reset it.
		main.billingResult = true;
		// billingService is not selling, so its getBuyIntent answers a nonzero code and no
		// purchase screen starts.
		main.PurchaseItem("coin001");
		assertFalse(main.IsBillingLock());
		assertFalse(main.GetBillingResult());
		assertFalse(main.ConsumeItem("coin001"));
		
		// With the lock taken by hand, PurchaseItem must leave it held and start no purchase
		// screen.
		main.billingLock = true;
		main.PurchaseItem("gem001");
		assertTrue(main.IsBillingLock());
		assertNull(shadowOf(main).getLastIntentSenderRequest());
	}
	
	@Test
	public void aSoldPurchaseWithoutAValidSignatureIsRefused() {
		// With selling on, the buy intent's saved intent is the screen's answer, carrying purchase
		// data and an empty signature.
		billingService.sellPurchases(true);
		main.InitBilling((byte)-43);
		shadowOf(Looper.getMainLooper()).idle();
		main.PurchaseItem("coin004");
		assertTrue(main.IsBillingLock());
		ShadowActivity.IntentSenderRequest request = shadowOf(main).getLastIntentSenderRequest();
		assertEquals(10001, request.requestCode);
		Intent answer = purchaseScreenAnswer(request);
		assertNotNull(answer.getStringExtra("INAPP_PURCHASE_DATA"));
		
		// Another request code is not the helper's.
		main.onActivityResult(5, Activity.RESULT_OK, answer);
		// handleActivityResult returns false for code 5, so the flow keeps waiting and the same
		// answer can still be delivered below.
		assertTrue(main.IsBillingLock());
		
		// The empty signature fails verify, so the helper reports -1003 and Main releases the lock
		// with a false result.
		main.onActivityResult(10001, Activity.RESULT_OK, answer);
		assertFalse(main.IsBillingLock());
		assertFalse(main.GetBillingResult());
		assertFalse(main.ConsumeItem("coin004"));
	}
	
	@Test
	public void anAcceptedPurchaseIsConsumedOnce() throws Exception {
		billingService.sellPurchases(true);
		main.InitBilling((byte)-43);
		shadowOf(Looper.getMainLooper()).idle();
		main.PurchaseItem("coin002");
		Intent answer = purchaseScreenAnswer(shadowOf(main).getLastIntentSenderRequest());
		
		// Behind the signature check: the helper hands on a purchase that it verified.
		Purchase purchase = new Purchase(answer.getStringExtra("INAPP_PURCHASE_DATA"));
		// Calling the listener directly skips handleActivityResult; Main's consumption is posted,
		// so the lock holds until the looper idles.
		main.purchaseListener.onPurchaseFinished(new IabResult(0, "Success"), purchase);
		assertTrue(main.IsBillingLock());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.IsBillingLock());
		assertTrue(main.GetBillingResult());
		// The bought coin can be consumed once: the first call returns true and uses it up.
		assertTrue(main.ConsumeItem("coin002"));
		assertFalse(main.ConsumeItem("coin002"));
		// An empty owned list shows that the purchase token was consumed at the service too.
		assertTrue(billingService.getPurchases(3, app.getPackageName(), "inapp", null)
				.getStringArrayList("INAPP_PURCHASE_DATA_LIST").isEmpty());
	}
	
	@Test
	public void destroyingMainDisposesTheHelper() {
		main.InitBilling((byte)-43);
		shadowOf(Looper.getMainLooper()).idle();
		// Destroying must dispose the helper: the field is cleared and the one connection unbound.
		controller.pause().stop().destroy();
		assertNull(main.billingHelper);
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}
	
	/**
	 * What the purchase screen that the stand-in's buy intent starts answers.
	 */
	static Intent purchaseScreenAnswer(ShadowActivity.IntentSenderRequest request) {
		// The buy intent's PendingIntent holds the answer intent, which Robolectric hands back
		// without starting any screen.
		return shadowOf(((RoboIntentSender)request.intentSender).getPendingIntent()).getSavedIntent();
	}
	
	/**
	 * One value per kind at ids 1 to 8, each id used by a single kind.
	 */
	static void setGlobalData(Main main) {
		main.SetGlobalIntData(1, 42);
		main.SetGlobalLongData(2, 1L << 40);
		main.SetGlobalFloatData(3, 1.5f);
		main.SetGlobalBoolData(4, true);
		main.SetGlobalStringData(5, "hero");
		main.SetGlobalFloat2Data(6, 1, 2);
		main.SetGlobalFloat3Data(7, 3, 4, 5);
		main.SetGlobalFloat4Data(8, 6, 7, 8, 9);
	}
	
	static void setGroupData(Main main, int group) {
		main.AddDataGroup(group);
		main.SetGroupIntData(group, 1, 42);
		main.SetGroupLongData(group, 2, 1L << 40);
		main.SetGroupFloatData(group, 3, 1.5f);
		main.SetGroupBoolData(group, 4, true);
		main.SetGroupStringData(group, 5, "hero");
		main.SetGroupFloat2Data(group, 6, 1, 2);
		main.SetGroupFloat3Data(group, 7, 3, 4, 5);
		main.SetGroupFloat4Data(group, 8, 6, 7, 8, 9);
	}
	
	static void assertGlobalData(Main main) {
		assertTrue(main.ContainsGlobalIntData(1) && main.ContainsGlobalLongData(2) && main.ContainsGlobalFloatData(3) && main.ContainsGlobalBoolData(4)
				&& main.ContainsGlobalStringData(5) && main.ContainsGlobalFloat2Data(6) && main.ContainsGlobalFloat3Data(7)
				&& main.ContainsGlobalFloat4Data(8));
		assertEquals(42, main.GetGlobalIntData(1));
		assertEquals(1L << 40, main.GetGlobalLongData(2));
		assertEquals(1.5f, main.GetGlobalFloatData(3), 0);
		assertTrue(main.GetGlobalBoolData(4));
		assertEquals("hero", main.GetGlobalStringData(5));
		// The vector components 1 to 9 are compared as one array with delta 0, so each must match
		// exactly.
		assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, new float[] {
				main.GetGlobalFloat2DataX(6), main.GetGlobalFloat2DataY(6),
				main.GetGlobalFloat3DataX(7), main.GetGlobalFloat3DataY(7), main.GetGlobalFloat3DataZ(7),
				main.GetGlobalFloat4DataX(8), main.GetGlobalFloat4DataY(8), main.GetGlobalFloat4DataZ(8), main.GetGlobalFloat4DataW(8)}, 0);
	}
	
	static void assertGroupData(Main main, int group) {
		assertTrue(main.ContainsGroupIntData(group, 1) && main.ContainsGroupLongData(group, 2) && main.ContainsGroupFloatData(group, 3)
				&& main.ContainsGroupBoolData(group, 4) && main.ContainsGroupStringData(group, 5) && main.ContainsGroupFloat2Data(group, 6)
				&& main.ContainsGroupFloat3Data(group, 7) && main.ContainsGroupFloat4Data(group, 8));
		assertEquals(42, main.GetGroupIntData(group, 1));
		assertEquals(1L << 40, main.GetGroupLongData(group, 2));
		assertEquals(1.5f, main.GetGroupFloatData(group, 3), 0);
		assertTrue(main.GetGroupBoolData(group, 4));
		assertEquals("hero", main.GetGroupStringData(group, 5));
		// Same exact comparison as for the global values, read from the given group.
		assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, new float[] {
				main.GetGroupFloat2DataX(group, 6), main.GetGroupFloat2DataY(group, 6),
				main.GetGroupFloat3DataX(group, 7), main.GetGroupFloat3DataY(group, 7), main.GetGroupFloat3DataZ(group, 7),
				main.GetGroupFloat4DataX(group, 8), main.GetGroupFloat4DataY(group, 8), main.GetGroupFloat4DataZ(group, 8),
				main.GetGroupFloat4DataW(group, 8)}, 0);
	}
}
