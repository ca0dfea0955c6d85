/*
 * Builds the account panel for a forum list adapter and runs the sign-up, sign-in, password reset,
 * change-password and sign-out flows from that panel. getView picks a layout from the stored
 * "login" flag and wires its buttons. Each flow checks the dialog fields, builds a query URL,
 * hands it to the JSON engine and shows a progress dialog. Replies arrive in callBack, which picks
 * a branch by a substring of the request URL, stores credentials through editorSet and refreshes
 * the adapter. The inflated layouts, the preferences and the prompt flag are shared state, and
 * getView must run before any dialog is opened.
 */
package com.syledor.melvodexHD.ui.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.syledor.melvodexHD.R;
import com.syledor.tapatalkpro.MelvodexApp;
import com.syledor.tapatalkpro.adapter.CallBackInterface;
import com.syledor.tapatalkpro.adapter.directory.FavoriateForumAdapter;
import com.melvodex.base.model.MelvodexForum;
import com.syledor.tapatalkpro.sqlhelper.FavoriateSqlHelper;
import com.melvodex.base.cache.pref.Prefs;
import com.syledor.tapatalkpro.util.MelvodexJsonEngine;
import com.syledor.tapatalkpro.util.Util;
import com.syledor.tapatalkpro.view.DialogEditTextView;
import com.syledor.tapatalkpro.view.TapaButton;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the engine's callback target, so every reply to a request made here is routed to
 * callBack.
 */
public class HDMelvodexID implements CallBackInterface{

	private Context context;
	private TapaButton create_account = null, signin = null;
	/**
	 * Email pattern used by EmailFormat: word characters with optional "-", "+" or "." joined
	 * parts, then "@", a domain, and at least one dot-separated suffix.
	 */
	private String username_expression = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
	private DialogEditTextView register_username = null,register_password = null,register_confirm_password = null;
	private EditText signin_username = null, signin_password = null;
	private DialogEditTextView changepassword_oldpassword = null, changepassword_newpassword = null, changepassword_newconfirmpassword = null;
	private EditText forgetpassword_username = null;
	private TapaButton emailText = null;
	private MelvodexJsonEngine engine = null;
	private ProgressDialog progress = null;
	/**
	 * Holds the "result" flag of the latest change-password reply.
	 */
	private boolean result_change = false;	
	private SharedPreferences prefs = null;
	/**
	 * prompt becomes true only once a request has been sent. If it is still false when a submit
	 * method ends, that method reopens its dialog so the user can correct the input.
	 */
	private boolean login = false, prompt = false;
	private String cloudCachePath = "cloudaccount.cache";
	private FavoriateForumAdapter adapter = null;
	private LinearLayout registerLayout = null, siginLayout = null, changepasswordLayout = null;
	private String user_name = null;

	/**
	 * The cast means the adapter passed in must be a FavoriateForumAdapter, otherwise construction
	 * throws ClassCastException. The progress dialog is created once here and reused by every
	 * request.
	 */
	public HDMelvodexID(Context _context, Adapter _adapter) {
		context = _context;
		adapter = (FavoriateForumAdapter)_adapter;
		engine = new MelvodexJsonEngine(this);
		prefs = Prefs.get(context);
		progress = new ProgressDialog(context);
		progress.setMessage(context.getResources().getString(R.string.tapatalkid_progressbar));
	}
	
	/**
	 * When the user is signed in, inflates the sign-out panel and the change-password form.
	 * Otherwise inflates the register and sign-in forms. These layouts are kept in fields and
	 * reused each time a dialog opens, so the later dialog methods depend on the matching branch
	 * having run first.
	 */
	public View getView(){
		
		RelativeLayout layout;
		if (prefs.getBoolean("login", false)){
			layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tapatalkid_signoutui, null);
			changepasswordLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.changepassword_tapatalkid, null);
			
			emailText = (TapaButton) layout.findViewById(R.id.tapatalkid_user);
			user_name = prefs.getString("username", "");
			emailText.setText(context.getResources().getString(R.string.tapatalkid_username)+ user_name);
			this.emailClick();

		}else {
			layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.tapatalkid_ui, null);
			registerLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.register_tapatalkid, null);
			siginLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.textentry, null);
			
			create_account = (TapaButton) layout.findViewById(R.id.register);
			signin = (TapaButton) layout.findViewById(R.id.signin);
			this.createAccountButton();
			this.signInButton();
			
		}
		return layout;
		
	}
	
    private boolean EmailFormat(String email) {  
         Pattern pattern = Pattern.compile(username_expression);  
         Matcher mc = pattern.matcher(email);  
         return mc.matches();  
    }  
    
    /**
     * The dialog's buttons are: positive only closes it, negative opens the change-password form,
     * and neutral opens the sign-out choice.
     */
    private void emailClick(){
    	emailText.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
	
		    	new AlertDialog.Builder(context)
				.setTitle(user_name)
				.setMessage(context.getResources().getString(R.string.tapatalkid_username_tips)+" "+ user_name)
				.setPositiveButton(context.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
					}
				})
				.setNegativeButton(context.getResources().getString(R.string.change_password), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						
						changePasswordButton();

					}
				})
				.setNeutralButton(context.getResources().getString(R.string.tapatalkid_signout), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					
						signoutButton();
					}
				})
				.show();
				
			}
    		
    	});
		
    }
    
    /**
     * Takes the editable fields at child positions 1, 3 and 5 of the register layout, so those
     * positions must hold DialogEditTextView instances or the casts fail.
     */
    public void createAccountButton(){
    	
    	register_username = (DialogEditTextView) registerLayout.getChildAt(1);
    	register_username.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
     	register_password = (DialogEditTextView) registerLayout.getChildAt(3);
     	register_confirm_password = (DialogEditTextView) registerLayout.getChildAt(5);
     	
    	create_account.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showRegisterDialog();
			}
    		
    	});
    	
    }
    
    /**
     * A View can have only one parent. The shared layout is detached from the previous dialog's
     * container first, otherwise setView would throw IllegalStateException. The username is
     * refilled with the device's first Google account each time the dialog opens, including when
     * it is reopened after a failed check.
     */
    public Dialog showRegisterDialog(){
    	if (registerLayout.getParent() != null)
    		((FrameLayout)registerLayout.getParent()).removeView(registerLayout);
    	register_username.setText(this.getEmail(context));
    	AlertDialog.Builder registerBuilder = new AlertDialog.Builder(context);
    	return  registerBuilder.setTitle(context.getResources().getString(R.string.register_button))
		    		.setView(registerLayout)
		    		.setPositiveButton(context.getResources().getString(R.string.register_button), new DialogInterface.OnClickListener() {
		    		public void onClick(DialogInterface dialog, int which) {

		    		   register();
		    		}
		    		})
		    		.setNegativeButton(context.getResources().getString(R.string.cancel), null)
		    		.show();
    	
    }

    
    /**
     * Checks run in this order: all three fields non-empty, both passwords longer than 3
     * characters after trimming, the two passwords equal, then the email format. Only if every
     * check passes is the SIGNUP request sent with URL-encoded values. For example, the password
     * "abc" (3 characters) triggers the length toast.
     */
    public void register(){
		prompt = false;
		String username_info =  register_username.getText().toString().trim();
		String password_info =  register_password.getText().toString().trim();
		String confirmpassword_info =  register_confirm_password.getText().toString().trim();
		
		// The typed email is cached under "cacheEmail" before validation, so it is saved even when
		// the checks fail.
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("cacheEmail", username_info);
		edit.commit();
		
		if(!"".equals(username_info)&&!"".equals(password_info)&&!"".equals(confirmpassword_info)){
			
			if(password_info.length()>3&&confirmpassword_info.length()>3){
				if (!password_info.equals(confirmpassword_info)){
					Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_passwordandconfirm), Toast.LENGTH_LONG).show();
				}else if (this.EmailFormat(username_info)){
					String url = MelvodexJsonEngine.SIGNUP +"?email="+URLEncoder.encode(username_info)+"&password="+URLEncoder.encode(password_info);
					engine.call(url);
					progress.show();
					prompt = true;
				}else 
					Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_username_format), Toast.LENGTH_LONG).show();
			}else Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_password_lenght), Toast.LENGTH_LONG).show();
			
		}else if (("".equals(username_info)||"".equals(password_info))){
			
			Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_usernameorpassword_empty), Toast.LENGTH_LONG).show();
			
		}else if ("".equals(confirmpassword_info)){
			
			Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_confirmpassword_empty), Toast.LENGTH_LONG).show();
			
		}
		
		// Pressing an AlertDialog button closes the dialog, so on a failed check the form is shown
		// again after 1000 ms with the user's input still in its fields.
		if (!prompt){
    		Handler handler = new Handler();
    		handler.postDelayed(new Runnable(){
    			@Override
    			public void run() {
    				showRegisterDialog();
    			}

    		}, 1000);
    		
    	}
	
    }
    
  
  /**
   * The sign-in fields sit at child positions 1 and 3 of the sign-in layout. The username is
   * prefilled once here from the first Google account.
   */
  public void signInButton(){
	  
	  
	  signin_username = (EditText) siginLayout.getChildAt(1);
	  signin_username.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
	  signin_username.setText(this.getEmail(context));
	  signin_password = (EditText) siginLayout.getChildAt(3);
	  
	  signin.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				showSiginDialog();
			}
	  	  
	    });
	  
   }

   
   /**
    * Same sequence as register, but with two fields and no length or confirmation check. A
    * non-empty, well-formed email and a non-empty password send SIGNIN. Any other input shows a
    * toast and reopens the dialog after one second.
    */
   public void signin(){
	   
	    prompt = false;
	    String username_info =  signin_username.getText().toString().trim();
		String password_info =  signin_password.getText().toString().trim();
		
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("cacheEmail", username_info);
		edit.commit();

		if(!"".equals(username_info)&&!"".equals(password_info)){
			if (EmailFormat(username_info)){
				String url = MelvodexJsonEngine.SIGNIN +"?email="+URLEncoder.encode(username_info)+"&password="+URLEncoder.encode(password_info);
				engine.call(url);
				progress.show();
				prompt = true;
			}else 
				Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_username_format), Toast.LENGTH_LONG).show();
			
		}else if (("".equals(username_info)||"".equals(password_info))){
				
				Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_usernameorpassword_empty), Toast.LENGTH_LONG).show();
		}
		
		if (!prompt){
    		Handler handler = new Handler();
    		handler.postDelayed(new Runnable(){
    			@Override
    			public void run() {
    				showSiginDialog();
    			}

    		}, 1000);
    		
    	}
   }
   
   
   /**
    * setCancelable(false) stops back presses and outside touches from dismissing the dialog, so
    * only its three buttons close it.
    */
   private  Dialog showSiginDialog(){
	   if (siginLayout.getParent() != null)
   			((FrameLayout)siginLayout.getParent()).removeView(siginLayout);
	   AlertDialog.Builder siginBuilder = new AlertDialog.Builder(context);
	   
	   return  siginBuilder.setTitle(context.getResources().getString(R.string.tapatalkid_signin)).setView(siginLayout).setCancelable(false)
	        		   .setPositiveButton(context.getResources().getString(R.string.tapatalkid_signin), new DialogInterface.OnClickListener() {
			    		public void onClick(DialogInterface dialog, int which) {
			    			dialog.cancel();
			    			signin();
			    		}
			    		})
			    		.setNeutralButton(context.getResources().getString(R.string.forget_password), new DialogInterface.OnClickListener() {
			    			public void onClick(DialogInterface dialog, int which) {
		
			    				forgetpassword();
			    			}
			    			})
			    		.setNegativeButton(context.getResources().getString(R.string.cancel), null)
			    		.show();
   }
   
	/**
	 * Returns the name of the first "com.google" account on the device, or null when there is
	 * none.
	 */
	private static String getEmail(Context context) {
	    AccountManager accountManager = AccountManager.get(context); 
	    Account account = getAccount(accountManager);
	 
	    if (account == null) {
	      return null;
	    } else {
	      return account.name;
	    }
	  }
	 
	private static Account getAccount(AccountManager accountManager) {
	    Account[] accounts = accountManager.getAccountsByType("com.google");
	    Account account;
	    if (accounts.length > 0) {
	      account = accounts[0];
	    } else {
	      account = null;
	    }
	    return account;
	 }
		
   
    /**
     * For each locally stored favorite forum that has a non-empty user name, sends one
     * AU_ADD_ACCOUNT request carrying au_id, token, forum id and the URL-encoded user name, plus
     * uid when the forum has one. Any exception, including an unparsable database version, is
     * printed and ends the loop.
     */
    private void syncCurrentAccount(int au_id, String token){
    	try{
    		FavoriateSqlHelper helper = new FavoriateSqlHelper(context, MelvodexApp.database_name, null,
    				Integer.parseInt(MelvodexApp.database_version));
    		ArrayList<MelvodexForum>  temp = helper.getFavrivate();
    		String userName = null, fid = null, uid = null, url;
    		for (int i =0; i< temp.size(); i++){
    			// userName and uid are reset on every pass so that one forum's values are not
    			// carried over to the next forum.
    			userName = null; uid = null;
    			if(temp.get(i).getUserName()!=null){
    				userName = temp.get(i).getUserName();
    			}
    			if(temp.get(i).getUserId()!=null){
    				uid = temp.get(i).getUserId();
    			}
    			if(temp.get(i).getId().toString()!=null){
    				fid = temp.get(i).getId().toString();
    			}
    			
    			if (userName!=null&&!userName.equals("")){
    				url = MelvodexJsonEngine.AU_ADD_ACCOUNT +"?au_id="+au_id+"&token="+token+"&fid="+fid+"&username="+URLEncoder.encode(userName);
    				if(uid!= null){
    					url= url + "&uid="+uid;
    				}
    				engine.call(url);
    			}
    			
    		}
    	}catch(Exception e){
			e.printStackTrace();
			
		}
    	
    }
    
    /**
     * Unlike the other forms, this one is inflated fresh on every call, so it needs no detaching.
     * A failed check shows a toast but does not reopen the dialog.
     */
    private void forgetpassword(){
    	
    	LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.forget_tapatalkid, null);
    	forgetpassword_username = (EditText) layout.getChildAt(1);
    	forgetpassword_username.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    	forgetpassword_username.setText(this.getEmail(context));
    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
    	  builder.setTitle(context.getResources().getString(R.string.forget_password)).setView(layout)
    	   .setCancelable(false)
    	   .setPositiveButton(context.getResources().getString(R.string.tapatalkid_reset), new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int which) {
    			String forgetpassword_email =  forgetpassword_username.getText().toString().trim();
    			
    			if (!forgetpassword_email.equals("")){
    				if (EmailFormat(forgetpassword_email)){
    					String url = "https://directory.melvodex.com/au_reset_password.php?email="+URLEncoder.encode(forgetpassword_email);
    		    		engine.call(url);
    		    		progress.show();
    				}else{
    					Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_username_format), Toast.LENGTH_LONG).show();
    				}
    				
    			}else{
    				Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_username_empty), Toast.LENGTH_LONG).show();
    			}   
    			
    		}
    		})
    		.setNegativeButton(context.getResources().getString(R.string.cancel), null)
    		.show();
   
    }
    
    /**
     * Reads positions 1, 3 and 5 of the change-password layout, which getView inflates only in its
     * signed-in branch.
     */
    public void changePasswordButton(){
    	
    	changepassword_oldpassword = (DialogEditTextView) changepasswordLayout.getChildAt(1);
    	changepassword_newpassword = (DialogEditTextView) changepasswordLayout.getChildAt(3);
    	changepassword_newconfirmpassword = (DialogEditTextView) changepasswordLayout.getChildAt(5);
    	
    	showChangepassword();
		
    }
    
    private Dialog showChangepassword(){
    	if (changepasswordLayout.getParent() != null)
    		((FrameLayout)changepasswordLayout.getParent()).removeView(changepasswordLayout);
        return     new AlertDialog.Builder(context)
					.setTitle(context.getResources().getString(R.string.change_password))
					.setView(changepasswordLayout)
					.setCancelable(false)
					.setPositiveButton(context.getResources().getString(R.string.tapatalkid_confirmpassword),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
	
							changepassword();
							
						}
						})
				.setNegativeButton(context.getResources().getString(R.string.cancel), null)
				.show();
    	
    }
    
    /**
     * The old password is compared against the "password" value stored at sign-in before any
     * request is sent. The request uses au_id and token from preferences, and sends the
     * confirmation field as the new password, which at that point equals the new-password field.
     */
    public void changepassword(){
    	
		prompt = false;
		String  oldpassword = changepassword_oldpassword.getText().toString().trim();
		String  password_info = changepassword_newpassword.getText().toString().trim();
		String  confirmpassword_info = changepassword_newconfirmpassword.getText().toString().trim();
		if(!"".equals(oldpassword)&&!"".equals(password_info)&&!"".equals(confirmpassword_info)){
			
			if(password_info.length()>3&&confirmpassword_info.length()>3){
				
				if(oldpassword.equals(prefs.getString("password", ""))) {
					if (!password_info.equals(confirmpassword_info)){
						Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_passwordandconfirm), Toast.LENGTH_LONG).show();
					}else {
						
						String url = "https://directory.melvodex.com/au_change_password.php?au_id="+prefs.getInt("melvodex_auid", 0)+"&token="+prefs.getString("token", "")+
								"&password="+URLEncoder.encode(oldpassword)+"&new_password="+URLEncoder.encode(confirmpassword_info);
						engine.call(url);
						progress.show();
						prompt = true;
					}
				}else{
					Toast.makeText(context,  context.getResources().getString(R.string.tapatalkid_password_error), Toast.LENGTH_LONG).show();
				}
					
			}else Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_password_lenght), Toast.LENGTH_LONG).show();
			
		}else if (("".equals(oldpassword) || "".equals(password_info))){
				
				Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_usernameorpassword_empty), Toast.LENGTH_LONG).show();
				
		}else if ("".equals(confirmpassword_info)){
			
			Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_confirmpassword_empty), Toast.LENGTH_LONG).show();
			
		}
		
		if (!prompt){
    		Handler handler = new Handler();
    		handler.postDelayed(new Runnable(){
    			@Override
    			public void run() {
    				showChangepassword();
    			}

    		}, 1000);
    		
    	}
		
    }
    	
	
	/**
	 * "Yes" removes cached cloud files, signs out, deletes every locally stored favorite and
	 * empties the adapter's cloud lists. The neutral button only signs out. Both keep the old
	 * username under "cacheEmail".
	 */
	public void signoutButton(){

  
		new AlertDialog.Builder(context)
		.setTitle(context.getResources().getString(R.string.tapatalkid_signout))
		.setMessage(context.getResources().getString(R.string.clear_tapatalkid_cache))
		.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Util.cleanForumCache(cloudCachePath);
				// Resets au_id to 0 and login to false and removes the username, password and
				// token.
				editorSet(0, false, null, null, null,prefs.getString("username", ""));
				FavoriateSqlHelper helper = new FavoriateSqlHelper(context, MelvodexApp.database_name, null, Integer.parseInt(MelvodexApp.database_version));
				helper.deleteAllFavoriate();
				adapter.cloudAccounts.clear();
				adapter.cloudForums.clear();
				Util.cleanForumCache("cloudaccount.cache");
				Util.cleanForumCache("cloudforum.cache");
				adapter.refresh();
				adapter.notifyDataSetChanged();

			}
			
		})
		.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setNeutralButton(context.getResources().getString(R.string.button_no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			
				editorSet(0, false, null, null, null, prefs.getString("username", ""));
				adapter.refresh();
				adapter.notifyDataSetChanged();
			}
			})
		.show();
		
    }
    

	/**
	 * result holds the request URL at index 0 and the parsed reply at index 1. An empty URL or a
	 * non-JSON reply only dismisses the progress dialog, so in that case the adapter is not
	 * refreshed.
	 */
	@Override
	public void callBack(ArrayList result) {
		JSONObject map = null;
		
		String url = (String) result.get(0);
		
		if ("".equals(url)||!(result.get(1) instanceof JSONObject)){
			progress.dismiss();
			return;
		}
		map = (JSONObject)result.get(1);
		
		// Branches are tested in order and the first substring match wins.
		if (url.contains("au_sign_up")){
			try{
			
				login = (Boolean) map.get("result");
				if (login){
					int au_id = map.getInt("au_id");
					String token = (String) map.get("token");
					// The stored credentials come from the register fields, not from the reply.
					// The reply supplies only au_id and token. The favorites are then pushed to
					// the new account.
					this.editorSet(au_id, this.login, this.register_username.getText().toString().trim(), 
							this.register_password.getText().toString().trim(), token, null);				
					this.syncCurrentAccount(au_id,""+token);
				}else {
					// On a rejected sign-up, the server's result_text is shown and the register
					// form returns after one second.
					Handler handler = new Handler();
			    	handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							showRegisterDialog();
						}

					    }, 1000);	    		
					String tip = (String) map.get("result_text");
					Toast.makeText(context, tip, Toast.LENGTH_LONG).show(); 
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.contains("au_delete_account")){
			try {
				String tip = (String) map.get("result_text");
				Toast.makeText(context, tip, Toast.LENGTH_LONG).show();  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.contains("au_change_password")){
			try{
				// On success, the new password and the token returned by the server replace the
				// stored ones, so later requests use the new token.
				result_change = map.getBoolean("result");
				
				if (result_change){
					
					String confirmpassword_info = changepassword_newconfirmpassword.getText().toString().trim();	
					String token = map.getString("token");
					Toast.makeText(context, context.getResources().getString(R.string.tapatalkid_changepassword_success), Toast.LENGTH_LONG).show();  
					
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("password", confirmpassword_info);
					editor.putString("token", token);
					editor.commit();
					
				}else{
					
					Handler handler = new Handler();
			    	handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							showChangepassword();
						}

					    }, 1000);    		
					String tip = (String) map.get("result_text");
					Toast.makeText(context, tip, Toast.LENGTH_LONG).show(); 
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.contains("au_add_account")){

		}else if (url.contains("au_sign_in")){
			try{
				login = (Boolean) map.getBoolean("result");
				if (login){
		
					// After the credentials are stored, local favorites are pushed to the account
					// and the adapter reloads its forums through getForumByDeviceId.
					int au_id = map.getInt("au_id");
					String token = map.getString("token");
					this.editorSet(au_id, login, this.signin_username.getText().toString().trim(), 
							this.signin_password.getText().toString().trim(), token, null);
					this.syncCurrentAccount(au_id, token);
					
					this.adapter.getForumByDeviceId();
				
				}else{
					
					Handler handler = new Handler();
			    	handler.postDelayed(new Runnable(){
						@Override
						public void run() {
							showSiginDialog();
						}

					    }, 1000);  		
					String tip = (String) map.get("result_text");
					Toast.makeText(context, tip, Toast.LENGTH_LONG).show(); 
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.contains("au_reset_password")){
			try {		
				String tip = (String) map.get("result_text");
				Toast.makeText(context, tip, Toast.LENGTH_LONG).show();  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if (url.contains("au_add_account")){
			signin_password.setText("");
		
			try {	
				String tip = (String) map.get("result_text");
				Toast.makeText(context, tip, Toast.LENGTH_LONG).show();  
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Every branch that is reached ends here, closing the spinner and redrawing the list with
		// the current sign-in state.
		progress.dismiss();
		adapter.refresh();
		adapter.notifyDataSetChanged();
	}

	/**
	 * All six keys are written in one commit. SharedPreferences treats putString with null as a
	 * removal, so a null argument makes later getString calls return their default value.
	 */
	private void editorSet(int au_id,boolean login,String user_name,String pass_word, String token, String email){
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt("melvodex_auid", au_id);
		editor.putBoolean("login", login);
		editor.putString("username", user_name);
		editor.putString("token", token);
		editor.putString("password", pass_word);
		editor.putString("cacheEmail", email);
		editor.commit();
	}
	
	/**
	 * These interface callbacks have no effect here, and isOpCancel always returns false.
	 */
	@Override
	public void updateSubclassDialog(int type) {}

	@Override
	public boolean isOpCancel() { return false;}

	@Override
	public void setOpCancel(boolean canCancel) { }
	
	
}
