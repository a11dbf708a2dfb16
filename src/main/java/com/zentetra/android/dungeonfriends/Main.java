/*
 * A NativeActivity that loads the "native-activity" library when the class initializes, and serves
 * that side through flat public methods returning plain values. onCreate must run first: it
 * creates the key-value store and the font renderer, measures the screen, and seeds the price and
 * consumable maps for the five coin items. Billing starts only when InitBilling is called.
 * Purchases set billingLock and go through the helper, whose activity results come back through
 * onActivityResult. Saved data lives in one PersistentState object, with global typed maps plus
 * numbered groups of typed maps, written to and read from the private file "state.sav".
 */
package com.zentetra.android.dungeonfriends;

import android.annotation.TargetApi;
import android.app.NativeActivity;
import android.content.Intent;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Display;

import com.zentetra.android.dungeonfriends.billing.BillingHelper;
import com.zentetra.android.dungeonfriends.billing.ConsumeListener;
import com.zentetra.android.dungeonfriends.billing.Purchase;
import com.zentetra.android.dungeonfriends.billing.PurchaseListener;
import com.zentetra.android.dungeonfriends.billing.QueryInventoryListener;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main extends NativeActivity
{
    static
    {
        // Runs once, when the class is first initialized and before any instance exists, so native
        // code is loaded before onCreate.
        System.loadLibrary("native-activity");
    }
    
    /**
     * Returns the text after the last dot anywhere in the path, or an empty string when there is
     * no dot, and null for a null path. For example, "a/b.tar.gz" gives "gz". A dot in a folder
     * name also counts: "dir.v2/file" gives "v2/file".
     */
    public static String getExtension(String path)
    {
        if(path == null)
        {
            return null;
        }

        int index = path.lastIndexOf(".");
        return (index != -1 ? path.substring(index+1) : "");
    }
    
    /**
     * Walks the asset tree from path. Entries whose name has an extension are added to out, and
     * anything else is listed as a directory and descended into, below path itself only when
     * recursive is set. Each added path has its first prefixLength+1 characters removed, which
     * strips the root and its slash. For example, with
     * root "data" (prefixLength 4), "data/a.png" is stored as "a.png". Any IOException stops the
     * walk and returns false, but entries already added stay in out.
     */
    private boolean collectAssetFiles(String path, boolean recursive, List out, int prefixLength) {
        try {
            if(getExtension(path) != "")
            {
                out.add(path.substring(prefixLength+1));
            }
            else if(recursive || path.length() == prefixLength)
            {
                // Listing goes through the activity's AssetManager. Each child is then visited
                // with the same prefixLength, so every stored path is relative to the original
                // root.
                String[] contents = this.getAssets().list(path);

                if(contents.length > 0) {
                    for(String fileName : contents) 
                    {
                        // A failure anywhere in a subtree ends the whole walk at once, and the
                        // false is passed up through every level of recursion.
                        if(!collectAssetFiles(path + "/" + fileName, recursive, out, prefixLength))
                        {
                            return false;
                        }
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        
        return true;
    }
    
    /**
     * Passing the root's own length as prefixLength lets collectAssetFiles list the root's direct
     * children even when recursive is false, and strips the root from each result. The return
     * value of the walk is ignored, so after an IOException the array holds only the paths found
     * before it.
     */
    public String[] GetAssetFileList(String path, boolean recursive) {        
        List files = new ArrayList();
        collectAssetFiles(path, recursive, files, path.length());
        String[] filesArray = new String[files.size()];
        return (String[])files.toArray(filesArray);
    }
    
    /**
     * The display text for each price before real prices are known. onCreate puts these String
     * objects into itemPrices, so assigning a new value to a field later does not change the map.
     */
    String placeholderText1="---", placeholderText2="---", placeholderText3="---", placeholderText4="---", placeholderText5="---";
    /**
     * Set to true just before a purchase flow is launched in PurchaseItem. No code shown here
     * clears it.
     */
    boolean billingLock = false;
    boolean billingResult;
    /**
     * Maps each coin item name to its price text, and is filled in onCreate.
     */
    HashMap itemPrices = new HashMap();
    /**
     * Maps each coin item name to a Boolean that ConsumeItem reads and resets. It starts false for
     * all five names.
     */
    HashMap consumableFlags = new HashMap();
    
    /**
     * Calls complete on the purchase and always reports true.
     */
    boolean finishRequest(Purchase checkout)
    {
        checkout.complete();
        return true;
    }
    
    public boolean IsBillingLock()
    {        
        return billingLock;
    }
    
    public boolean GetBillingResult()
    {
        return billingResult;
    }    
    
    /**
     * Returns null for a name that onCreate did not register.
     */
    public String GetItemPrice(String name)
    {
        return (String)itemPrices.get(name);
    }
    
    /**
     * Reads the flag and then forces it to false, so a true value is reported only once until
     * something sets it again. The name must be one of the five registered in onCreate: any other
     * name gets null, and unboxing null throws NullPointerException.
     */
    public boolean ConsumeItem(String name)
    {
        boolean state = (Boolean)consumableFlags.get(name);
        consumableFlags.put(name, false);
        return state;
    }
    
    BillingHelper billingHelper;

    /**
     * Each handler is given this activity when the field is initialized, so the handlers exist
     * before onCreate runs.
     */
    QueryInventoryListener inventoryListener=new InventoryQueryHandler(this);
    
    ConsumeListener consumeListener=new ConsumeHandler(this);
    
    PurchaseListener purchaseListener = new PurchaseHandler(this);
    
    /**
     * Only the five coin names start a flow, and each uses the same request code, 10001, and an
     * empty payload. Any other name does nothing and leaves billingLock untouched. The lock is set
     * before the launch, so it is already true while the flow is running.
     */
    public void PurchaseItem(String name) 
    {        
        if (name.equals("coin001"))
        {        
            billingLock = true;
            billingHelper.launchPurchaseFlow(this, "coin001", 10001, purchaseListener, "");
        }
        else if (name.equals("coin002"))
        {
            billingLock = true;
            billingHelper.launchPurchaseFlow(this, "coin002", 10001, purchaseListener, "");
        }
        else if (name.equals("coin003"))
        {
            billingLock = true;
            billingHelper.launchPurchaseFlow(this, "coin003", 10001, purchaseListener, "");
        }
        else if (name.equals("coin004"))
        {
            billingLock = true;
            billingHelper.launchPurchaseFlow(this, "coin004", 10001, purchaseListener, "");
        }
        else if (name.equals("coin005"))
        {
            billingLock = true;
            billingHelper.launchPurchaseFlow(this, "coin005", 10001, purchaseListener, "");
        }        
    }
    
    /**
     * Returns at once if a helper already exists, so repeated calls set up billing only once. On
     * the first call, each of the 16 bytes of keyPart1 is XORed with the hash argument, and the
     * result is turned into an AES key. That key decrypts keyPart2, and the plaintext bytes,
     * converted with the platform default charset, become the key string for a new BillingHelper.
     * Setup then starts asynchronously, with a SetupHandler bound to this activity.
     */
    public boolean InitBilling(byte hash)
    {        
        if(billingHelper != null) 
        { 
            return true;
        }
        
        // Placeholder for the masked key bytes
        byte[] keyPart1=new byte[16];
        
        // Placeholder for the encrypted billing key
        byte[] keyPart2=new byte[400];
        
        for(int i=0; i<keyPart1.length; i++) {
            keyPart1[i]^=hash;
        }
        
        Key aesKey=AesCrypto.makeKey(keyPart1);    
        
        byte[] plainText=null;
        
        try
        {
            plainText=AesCrypto.decrypt(keyPart2, aesKey);
        }
        catch(GeneralSecurityException e)
        {
            e.printStackTrace();
        }
        
        String keyStr=new String(plainText);
        
        billingHelper=new BillingHelper(this, keyStr);  
        // Debug logging is turned off before startSetup, so the setup steps run without logging.
        billingHelper.enableDebugLogging(false);
        
        billingHelper.startSetup(new SetupHandler(this));
        
        return true;
    }
    
    Point screenSize;
    FontRenderer fontInfo;
    
    /**
     * Both dimensions are read from the size measured in onCreate, so they stay 0 when neither
     * measuring path applied.
     */
    public int GetScreenWidth()
    {
        return screenSize.x;
    }
    
    public int GetScreenHeight()
    {
        return screenSize.y;
    }
    
    public void InitFont(String name, int size, int padding, boolean bold)
    {
        // Uses the activity's assets, so the named font is looked up from the app's asset files.
        fontInfo.configure(getAssets(), name, size, padding, bold);    
    }
    
    public int GetTextureSize()
    {
        return fontInfo.bitmapSize;
    }
    
    /**
     * Bold text is widened by boldScale. For example, a textWidth of 100 with a boldScale of 1.1
     * gives 110.
     */
    public float GetFontMaxWidth()
    {
        float w=fontInfo.textWidth;
        
        if(fontInfo.bold)
        {
            w*=fontInfo.boldScale;
        }
        
        return w;
    }
    
    /**
     * Android font metrics give ascent as a negative number and descent as a positive one, so the
     * difference is the full line height. For example, an ascent of -20 and a descent of 5 give
     * 25.
     */
    public float GetFontHeight()
    {
        return fontInfo.fontMetrics.descent-fontInfo.fontMetrics.ascent;
    }
    
    /**
     * Adds the padding to the ascent's size. For example, a padding of 2 and an ascent of -20 give
     * 22.
     */
    public float GetFontAscent()
    {
        return fontInfo.padding-fontInfo.fontMetrics.ascent;
    }
    
    /**
     * Measures with the renderer's Paint, then applies the same bold scaling as GetFontMaxWidth,
     * so both widths use the same units.
     */
    public float GetFontWidth(String text)
    {
        float w=fontInfo.paint.measureText(text);
        
        if(fontInfo.bold)
        {
            w*=fontInfo.boldScale;
        }
        
        return w;
    }
    
    public int[] GetStringTextureData(String text)
    {
        return fontInfo.renderText(text);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("Billing", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        
        // Pass on the activity result to the helper for handling
        if(billingHelper != null)
        {
            // The helper reports whether the result belonged to its purchase flow. Only results it
            // does not claim go on to the superclass. When no helper exists, the result reaches
            // neither the helper nor the superclass.
            if(!billingHelper.handleActivityResult(requestCode, resultCode, data))
            {
                // not handled by the billing helper
                super.onActivityResult(requestCode, resultCode, data);
            }
            else
            {
                Log.d("Billing", "onActivityResult handled by IABUtil.");
            }
        }
    }
    
    /**
     * Holds this same instance. OpenURL uses it to post work to the UI thread.
     */
    Main activity;
    
    PersistentState dataStore;
    
    boolean initialized=false;
    
    Map pendingData = new HashMap();
    
    @Override
    @TargetApi(17)
    public void onCreate(Bundle savedInstance) 
    {
        super.onCreate(savedInstance);
        
        // Set before anything else in onCreate, so OpenURL can use it from any later call.
        activity=this;
        
        dataStore=new PersistentState();
        fontInfo=new FontRenderer();        
        
        // Makes the hardware volume keys control the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        Display display=getWindowManager().getDefaultDisplay();
        // Starts at (0, 0) and stays there on API levels below 13, or if the reflective calls
        // fail.
        screenSize=new Point(0, 0);
        
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // On API 17 and above, getRealSize includes areas such as the navigation bar, which
            // the plain display size leaves out.
            display.getRealSize(screenSize);
        } else if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB_MR2) {
            try {
                // On API 13 to 16, the raw size methods are called through reflection. Any failure
                // is caught and printed, and the screen size stays (0, 0).
                Method mGetRawW=Display.class.getMethod("getRawWidth");
                Method mGetRawH=Display.class.getMethod("getRawHeight");
                int realWidth=(Integer)mGetRawW.invoke(display);
                int realHeight=(Integer)mGetRawH.invoke(display);
                screenSize.set(realWidth, realHeight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }        
        
        // StrictMode exists only from API 9, so the check keeps older devices from touching the
        // class. permitAll lets disk and network work run on the main thread without StrictMode
        // penalties.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.FROYO) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        
        itemPrices.put("coin001", placeholderText1);
        itemPrices.put("coin002", placeholderText2);
        itemPrices.put("coin003", placeholderText3);
        itemPrices.put("coin004", placeholderText4);
        itemPrices.put("coin005", placeholderText5);
        
        consumableFlags.put("coin001", false);
        consumableFlags.put("coin002", false);
        consumableFlags.put("coin003", false);
        consumableFlags.put("coin004", false);
        consumableFlags.put("coin005", false);
    }
    
    public void OpenURL(String url) {
        // The task is posted to the UI thread, so it runs later, not within this call.
        activity.runOnUiThread(new OpenUrlTask(this, url));
    }
    
    @Override
    public void onDestroy()
    {
        // Disposing the helper and clearing the field lets a later InitBilling build a new helper
        // instead of returning early.
        if(billingHelper!=null){
            billingHelper.dispose();
            billingHelper=null;
        }
        
        super.onDestroy();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    public void LoadState()
    {
        try
        {
            // A missing save file throws FileNotFoundException, an IOException, which is only
            // printed. The store then keeps whatever it held before.
            InputStream stream=openFileInput("state.sav");
            dataStore.load(stream);
            stream.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
        
    public void SaveState()
    {
        try
        {
            // MODE_PRIVATE replaces any earlier "state.sav" with a file only this app can read.
            // The stream is flushed before closing so that all buffered bytes are written.
            DataOutputStream stream=new DataOutputStream(openFileOutput("state.sav", MODE_PRIVATE));
            dataStore.save(stream);
            stream.flush();
            stream.close();
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
    }
    
    public void ClearData()
    {
        // Clears only the in-memory store. The file on disk changes only at the next SaveState.
        dataStore.clear();
    }
    
    public boolean ContainsGlobalIntData(int key)
    {
        // indexOfKey gives a non-negative position for a key that is present. Each Contains check
        // here and below uses this test on its own typed map.
        return(dataStore.intValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGlobalFloatData(int key)
    {
        return(dataStore.floatValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGlobalBoolData(int key)
    {
        return(dataStore.boolValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGlobalStringData(int key)
    {
        return(dataStore.stringValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGlobalLongData(int key)
    {
        return(dataStore.longValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGlobalFloat2Data(int key)
    {
        return(dataStore.vec2Values.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGlobalFloat3Data(int key)
    {
        return(dataStore.vec3Values.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGlobalFloat4Data(int key)
    {
        return(dataStore.vec4Values.indexOfKey(key)>=0);
    }
    
    public void SetGlobalIntData(int key, int value)
    {
        // Putting to an existing key replaces the old value. The int, float and bool, string and
        // long maps are separate, so the same key can hold one value of each type.
        dataStore.intValues.put(key, value);
    }
    
    public void SetGlobalFloatData(int key, float value)
    {
        dataStore.floatValues.put(key, value);
    }
    
    public void SetGlobalBoolData(int key, boolean value)
    {
        dataStore.boolValues.put(key, value);
    }
    
    public void SetGlobalStringData(int key, String value)
    {
        dataStore.stringValues.put(key, value);
    }
    
    public void SetGlobalLongData(int key, long value)
    {
        dataStore.longValues.put(key, value);
    }
    
    public void SetGlobalFloat2Data(int key, float value1, float value2)
    {
        // A new vector object is stored on every call, so the X, Y, Z and W getters read the same
        // stored values.
        dataStore.vec2Values.put(key, new Vec2(value1, value2));
    }
    
    public void SetGlobalFloat3Data(int key, float value1, float value2, float value3)
    {
        dataStore.vec3Values.put(key, new Vec3(value1, value2, value3));
    }
    
    public void SetGlobalFloat4Data(int key, float value1, float value2, float value3, float value4)
    {
        dataStore.vec4Values.put(key, new Vec4(value1, value2, value3, value4));
    }
    
    public int GetGlobalIntData(int key)
    {
        // The stored value is cast and unboxed. A key that is absent gives null, which throws
        // NullPointerException, so call the matching Contains method first.
        return((Integer)dataStore.intValues.get(key));
    }
    
    public float GetGlobalFloatData(int key)
    {
        return((Float)dataStore.floatValues.get(key));
    }
    
    public boolean GetGlobalBoolData(int key)
    {
        return((Boolean)dataStore.boolValues.get(key));
    }
    
    public String GetGlobalStringData(int key)
    {
        return((String)dataStore.stringValues.get(key));
    }

    public long GetGlobalLongData(int key)
    {
        return((Long)dataStore.longValues.get(key));
    }

    public float GetGlobalFloat2DataX(int key)
    {
        // A key that is absent gives a null vector, and reading its field throws
        // NullPointerException. The same holds for every vector getter below.
        return(((Vec2)dataStore.vec2Values.get(key)).x);
    }
    
    public float GetGlobalFloat2DataY(int key)
    {
        return(((Vec2)dataStore.vec2Values.get(key)).y);
    }
    
    public float GetGlobalFloat3DataX(int key)
    {
        return(((Vec3)dataStore.vec3Values.get(key)).x);
    }
    
    public float GetGlobalFloat3DataY(int key)
    {
        return(((Vec3)dataStore.vec3Values.get(key)).y);
    }
    
    public float GetGlobalFloat3DataZ(int key)
    {
        return(((Vec3)dataStore.vec3Values.get(key)).z);
    }
    
    public float GetGlobalFloat4DataX(int key)
    {
        return(((Vec4)dataStore.vec4Values.get(key)).x);
    }
    
    public float GetGlobalFloat4DataY(int key)
    {
        return(((Vec4)dataStore.vec4Values.get(key)).y);
    }

    public float GetGlobalFloat4DataZ(int key)
    {
        return(((Vec4)dataStore.vec4Values.get(key)).z);
    }
    
    public float GetGlobalFloat4DataW(int key)
    {
        return(((Vec4)dataStore.vec4Values.get(key)).w);
    }
    
    public boolean ContainsDataGroup(int group)
    {
        return(dataStore.groups.indexOfKey(group)>=0);
    }
    
    /**
     * An existing group is kept as it is, so calling this again never wipes a group's data.
     */
    public void AddDataGroup(int group)
    {
        if(dataStore.groups.indexOfKey(group)<0)
        {
            dataStore.groups.put(group, new PlayerState());
        }
    }
    
    public boolean ContainsGroupIntData(int group, int key)
    {
        // Every group method looks up the group first. A group that was never added gives null and
        // throws NullPointerException, so call AddDataGroup or ContainsDataGroup before any
        // per-group read or write.
        return(((PlayerState)dataStore.groups.get(group)).intValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGroupFloatData(int group, int key)
    {
        return(((PlayerState)dataStore.groups.get(group)).floatValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGroupBoolData(int group, int key)
    {
        return(((PlayerState)dataStore.groups.get(group)).boolValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGroupStringData(int group, int key)
    {
        return(((PlayerState)dataStore.groups.get(group)).stringValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGroupLongData(int group, int key)
    {
        return(((PlayerState)dataStore.groups.get(group)).longValues.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGroupFloat2Data(int group, int key)
    {
        return(((PlayerState)dataStore.groups.get(group)).vec2Values.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGroupFloat3Data(int group, int key)
    {
        return(((PlayerState)dataStore.groups.get(group)).vec3Values.indexOfKey(key)>=0);
    }
    
    public boolean ContainsGroupFloat4Data(int group, int key)
    {
        return(((PlayerState)dataStore.groups.get(group)).vec4Values.indexOfKey(key)>=0);
    }
    
    public void SetGroupIntData(int group, int key, int value)
    {
        ((PlayerState)dataStore.groups.get(group)).intValues.put(key, value);
    }
    
    public void SetGroupFloatData(int group, int key, float value)
    {
        ((PlayerState)dataStore.groups.get(group)).floatValues.put(key, value);
    }
    
    public void SetGroupBoolData(int group, int key, boolean value)
    {
        ((PlayerState)dataStore.groups.get(group)).boolValues.put(key, value);
    }
    
    public void SetGroupStringData(int group, int key, String value)
    {
        ((PlayerState)dataStore.groups.get(group)).stringValues.put(key, value);
    }
    
    public void SetGroupLongData(int group, int key, long value)
    {
        ((PlayerState)dataStore.groups.get(group)).longValues.put(key, value);
    }
    
    public void SetGroupFloat2Data(int group, int key, float value1, float value2)
    {
        ((PlayerState)dataStore.groups.get(group)).vec2Values.put(key, new Vec2(value1, value2));
    }
    
    public void SetGroupFloat3Data(int group, int key, float value1, float value2, float value3)
    {
        ((PlayerState)dataStore.groups.get(group)).vec3Values.put(key, new Vec3(value1, value2, value3));
    }
    
    public void SetGroupFloat4Data(int group, int key, float value1, float value2, float value3, float value4)
    {
        ((PlayerState)dataStore.groups.get(group)).vec4Values.put(key, new Vec4(value1, value2, value3, value4));
    }
    
    public int GetGroupIntData(int group, int key)
    {
        // Reading needs both the group and the key to exist. Otherwise, unboxing null throws
        // NullPointerException.
        return((Integer)((PlayerState)dataStore.groups.get(group)).intValues.get(key));
    }
    
    public float GetGroupFloatData(int group, int key)
    {
        return((Float)((PlayerState)dataStore.groups.get(group)).floatValues.get(key));
    }
    
    public boolean GetGroupBoolData(int group, int key)
    {
        return((Boolean)((PlayerState)dataStore.groups.get(group)).boolValues.get(key));
    }
    
    public String GetGroupStringData(int group, int key)
    {
        return((String)(((PlayerState)dataStore.groups.get(group)).stringValues.get(key)));
    }
    
    public long GetGroupLongData(int group, int key)
    {
        return((Long)(((PlayerState)dataStore.groups.get(group)).longValues.get(key)));
    }
    
    public float GetGroupFloat2DataX(int group, int key)
    {
        // The vector getters for groups follow the same rules as the global ones, with the group
        // lookup added first.
        return(((Vec2)((PlayerState)dataStore.groups.get(group)).vec2Values.get(key)).x);
    }
    
    public float GetGroupFloat2DataY(int group, int key)
    {
        return(((Vec2)((PlayerState)dataStore.groups.get(group)).vec2Values.get(key)).y);
    }
    
    public float GetGroupFloat3DataX(int group, int key)
    {
        return(((Vec3)((PlayerState)dataStore.groups.get(group)).vec3Values.get(key)).x);
    }
    
    public float GetGroupFloat3DataY(int group, int key)
    {
        return(((Vec3)((PlayerState)dataStore.groups.get(group)).vec3Values.get(key)).y);
    }
    
    public float GetGroupFloat3DataZ(int group, int key)
    {
        return(((Vec3)((PlayerState)dataStore.groups.get(group)).vec3Values.get(key)).z);
    }
    
    public float GetGroupFloat4DataX(int group, int key)
    {
        return(((Vec4)((PlayerState)dataStore.groups.get(group)).vec4Values.get(key)).x);
    }
    
    public float GetGroupFloat4DataY(int group, int key)
    {
        return(((Vec4)((PlayerState)dataStore.groups.get(group)).vec4Values.get(key)).y);
    }
    
    public float GetGroupFloat4DataZ(int group, int key)
    {
        return(((Vec4)((PlayerState)dataStore.groups.get(group)).vec4Values.get(key)).z);
    }
    
    public float GetGroupFloat4DataW(int group, int key)
    {
        return(((Vec4)((PlayerState)dataStore.groups.get(group)).vec4Values.get(key)).w);
    }
}
