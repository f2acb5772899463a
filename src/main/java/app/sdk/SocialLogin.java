/*
 * Signs users in to Firebase through Google or Facebook and reports the outcome to one
 * LoginListener. Each login method starts its provider's flow, and the hosting activity must
 * forward onActivityResult here. There, the Google request code goes to the Google account path
 * and every other code goes to the Facebook callback manager. Both paths turn the provider token
 * into a Firebase credential, sign in, and end in notifySuccess or notifyError. Those dismiss the
 * loading dialog and call the listener unless the activity is finishing or destroyed.
 */
package app.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

import app.util.DebugLog;
import app.util.DeviceUtils;
import app.util.LoadingDialogs;

import codec.StringDecoder;

import java.util.Arrays;

/**
 * <pre>
 * Social login manager
 * </pre>
 */
public class SocialLogin {
    /**
     * Provider codes used by reportSuccess to map a result back to a type string; Google reuses
     * the sign-in request code.
     */
    private final static int PROVIDER_FACEBOOK = 3;
    private final static int RC_SIGN_IN = 2;
    /**
     * Exposes the Google request code, equal to 2, so callers can compare it with the requestCode
     * they receive.
     */
    public final static int RC_GOOGLE_SIGN_IN = RC_SIGN_IN;

    /**
     * Type strings passed as the first argument of every listener call, naming which provider the
     * result is about.
     */
    private static String GOOGLE = StringDecoder.decode(new byte[]{}, "");
    private static String FACEBOOK = StringDecoder.decode(new byte[]{}, "");

    private Activity activity;
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private CallbackManager callbackManager;
    /**
     * Loading dialog shared by both login flows; each flow builds a new one, and dismissDialog
     * acts on whichever was built last.
     */
    private Dialog mDialog;
    private LoginListener listener;
    private String pendingAction;

    /**
     * serverClientId goes to requestIdToken so the Google account carries an ID token, which
     * firebaseAuthWithGoogle needs to build its credential.
     */
    public SocialLogin(Activity activity, String serverClientId) {
        this.callbackManager = CallbackManager.Factory.create();
        this.pendingAction = StringDecoder.decode(new byte[]{}, "");
        this.mAuth = null;
        this.mGoogleSignInClient = null;
        this.mDialog = null;
        this.activity = activity;
        mAuth = FirebaseAuth.getInstance();
        mGoogleSignInClient = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(serverClientId)
                .requestEmail()
                .build());

        // Registered once here; this callback fires only when onActivityResult forwards a
        // non-Google result to callbackManager.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Any exception while exchanging the token is turned into a Facebook error for the
                // listener rather than thrown.
                try {
                    firebaseAuthWithFacebook(loginResult.getAccessToken());
                } catch (Exception error) {
                    // Cannot get access token, error
                    notifyError(FACEBOOK, StringDecoder.decode(new byte[]{}, ""));
                }
            }

            // A cancelled login reports nothing; the Facebook flow only builds its dialog after a
            // successful login, in firebaseAuthWithFacebook.
            @Override
            public void onCancel() {
                // Nothing to do
            }

            @Override
            public void onError(FacebookException error) {
                // The exception's text is appended so the listener receives the SDK's reason.
                notifyError(FACEBOOK, StringDecoder.decode(new byte[]{}, "")+error);
            }
        });
    }

    /**
     * Set LoginListener
     *
     * @param listener Listener
     */
    public void setListener(LoginListener listener) {
        this.listener = listener;
    }

    /**
     * Start Facebook login process
     */
    public void loginWithFacebook() {
        pendingAction = StringDecoder.decode(new byte[]{}, "");
        LoginManager.getInstance().a(activity, Arrays.asList(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")));
    }

    /**
     * Start Google login process
     */
    public void loginWithGoogle() {
        pendingAction = StringDecoder.decode(new byte[]{}, "");
        mDialog = LoadingDialogs.createLoadingDialog(activity);
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // The result returns through the activity's onActivityResult with RC_SIGN_IN, which must
        // be passed on to this class's onActivityResult.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void dismissDialog() {
        // isDestroyed exists only from API 17, so older devices check only isFinishing; this
        // avoids dismissing a dialog whose activity is going away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Notify login success to LoginListener listener
     *
     * @param type Login provider
     * @param userId User identification id
     */
    public void notifySuccess(String type, String userId){
        // Same lifecycle guard as dismissDialog; when the activity is finishing the listener is
        // not called, so a result that arrives late is dropped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }
        dismissDialog();
        if(listener!=null) {
            listener.onLoginSuccess(type, userId);
        }
    }

    private void firebaseAuthWithFacebook(final AccessToken accessToken) {
        DebugLog.verbose(StringDecoder.decode(new byte[]{}, "")+accessToken.getUserId());
        mDialog = LoadingDialogs.createLoadingDialog(activity);
        AuthCredential credential = FacebookAuthProvider.getCredential(accessToken.getToken());
        // The Facebook user id is saved before the Firebase sign-in completes, so it is stored
        // even if that sign-in fails.
        DeviceUtils.saveString(activity, StringDecoder.decode(new byte[]{}, ""), accessToken.getUserId());
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Reports the Facebook user id from the access token, not a Firebase
                            // user id.
                            reportSuccess(PROVIDER_FACEBOOK, accessToken.getUserId());
                        } else {
                            notifyError(FACEBOOK, StringDecoder.decode(new byte[]{}, ""));
                        }
                    }
                });
    }

    private void firebaseAuthWithGoogle(final GoogleSignInAccount acct) {
        // The second argument is the access token, passed as null so only the Google ID token is
        // used.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        if (credential != null) {
            mAuth.signInWithCredential(credential)
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // The Google account id is what the listener receives as the user
                                // id.
                                reportSuccess(RC_SIGN_IN, acct.getId());
                            } else {
                                notifyError(GOOGLE, StringDecoder.decode(new byte[]{}, ""));
                            }
                        }
                    });
        } else {
            notifyError(GOOGLE, StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Same lifecycle guard as notifySuccess; errors from the Firebase, Google and Facebook steps
     * all arrive here, each tagged with its type string.
     */
    private void notifyError(String type, String error){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (activity.isDestroyed() || activity.isFinishing())
                return;
        } else {
            if (activity.isFinishing())
                return;
        }
        dismissDialog();
        if(listener!=null) {
            listener.onLoginError(type, error);
        }
    }

    /**
     * Maps a provider code to its type string: reportSuccess(3, id) yields FACEBOOK and
     * reportSuccess(2, id) yields GOOGLE, while any other code leaves type as an empty string.
     */
    private void reportSuccess(int provider, final String userId){
        String type="";
        switch (provider){
            case PROVIDER_FACEBOOK:
                type=FACEBOOK;
                break;
            case RC_SIGN_IN:
                type=GOOGLE;
                break;
        }
        notifySuccess(type, userId);
    }

    /**
     * Sign Out
     */
    public void signOut() {
        if(mAuth!=null) {
            FirebaseUser user = mAuth.getCurrentUser();
            if(user!=null) {
                DebugLog.verbose(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")+user.getEmail()+StringDecoder.decode(new byte[]{}, "")+user.getPhotoUrl()+StringDecoder.decode(new byte[]{}, "")+user.Bm()+StringDecoder.decode(new byte[]{}, "")+user.Bd());
            }
            // Signs out of Firebase only; the Google and Facebook sessions are not touched here.
            mAuth.signOut();
        }
    }

    /**
     * Register with Activity in onActivityResult method
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the Google request code is handled here; every other code goes to callbackManager,
        // which drives the Facebook callback registered in the constructor.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when Google sign-in failed or was cancelled; the
                // catch turns any exception, including one from firebaseAuthWithGoogle, into a
                // Google error for the listener.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (Exception e) {
                notifyError(GOOGLE, StringDecoder.decode(new byte[]{}, ""));
            }
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
