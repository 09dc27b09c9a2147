/*
 * Shows one page of the measuring stepper, chosen by its MEASURE_REGION argument. "F" shows the
 * calculating layout with a loading indicator, while "T", "U" and "KEY_BODY" show a guide text and
 * an animation that changes images every 1.5 seconds. On resume it sends the start command
 * 0x0059010201 to the Bluetooth service, and on pause it sends 0x0059010200 if the measurement is
 * still active. NamedValues events drive the page: the first ON_OIL_MOISTURE_MEASURE switches to
 * the measuring image and text, each one adds a step to a progress arc of 13, a 0x0059010200
 * packet ends the active state, and DEVICE_DETACHED shows an indefinite snackbar.
 */
package com.melvetec.howskinbiz.om;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.common.BluetoothLeService;
import com.melvetec.howskinbiz.model.NamedValues;
import com.melvetec.howskinbiz.lib.view.ArcProfileProgressBar;
import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Om03Fragment extends Fragment {

    private final String logTag = Om03Fragment.class.getSimpleName();
    @BindView(R.id.linear_measuring)
    LinearLayout linearMeasuring;
    @BindView(R.id.linear_calculate)
    LinearLayout linearCalculate;
    @BindView(R.id.txt_measure_region)
    TextView txtMeasureRegion;
    @BindView(R.id.txt_measure_guide)
    TextView txtMeasureGuide;
    @BindView(R.id.progress_measure)
    ArcProfileProgressBar progressBar;
    @BindView(R.id.av_loading)
    AVLoadingIndicatorView avLoading;

    private String measureRegion;
    private Timer frameTimer;
    private Snackbar detachSnackbar;
    /**
     * Set by the first ON_OIL_MOISTURE_MEASURE so the switch to the measuring view happens once;
     * later events only add progress.
     */
    private boolean measureRequested = false;
    /**
     * True from the start command until the 0x0059010200 packet arrives. It decides whether
     * onPause() sends the stop command.
     */
    private boolean measureActive = false;
    /**
     * Created with the fragment on that thread's Looper; timer ticks post their image changes
     * through it, so views are only touched on that thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Idle and measuring frames per region, indexed by frameIndex in advanceFrame. Each index rule
     * stays inside its array: T and U alternate 0 and 1, body idle cycles 0, 1, 2, and body
     * measuring alternates 0 and 1.
     */
    private int[] tzoneFrames = {R.drawable.img_mois_tzone,
            R.drawable.img_mois_start};
    private int[] uzoneFrames = {R.drawable.img_mois_uzone,
            R.drawable.img_mois_start};
    private int[] bodyFrames = {R.drawable.img_mois_body1,
            R.drawable.img_mois_body2, R.drawable.img_mois_start};

    /**
     * Without the argument measureRegion stays null, and then none of the region branches in this
     * class apply.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if( b != null && b.containsKey("MEASURE_REGION") )
            measureRegion = b.getString("MEASURE_REGION");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.om03_fragment, container,
                false);

        // Registered on every view creation and unregistered in onDestroyView, so the pair stays
        // balanced.
        EventBus.getDefault().register(this);

        // Calls ButterKnife to perform view binding
        ButterKnife.bind(this, view);

        // The finish page only shows the calculating state and starts no frame timer, so
        // frameTimer stays null there.
        if( "F".equals(measureRegion) ) {
            linearMeasuring.setVisibility(View.GONE);
            linearCalculate.setVisibility(View.VISIBLE);

            // calculating view
            avLoading.setVisibility(View.VISIBLE);
        } else {
            if( "T".equals(measureRegion) ) {
                // fetch() only warms Picasso's cache for the frames the timer will load.
                Picasso.get().load(R.drawable.img_mois_start).fetch();
                Picasso.get().load(R.drawable.img_mois_tzone).fetch();

                txtMeasureRegion.setText(getString(R.string.msg_tzone_start_guide_message));

                // A null event selects the idle animation in advanceFrame.
                startFrameTimer(null);
            } else if( "U".equals(measureRegion) ) {
                Picasso.get().load(R.drawable.img_mois_uzone).fetch();

                txtMeasureRegion.setText(getString(R.string.msg_uzone_start_guide_message));

                startFrameTimer(null);
            } else if( "KEY_BODY".equals(measureRegion) ) {
                Picasso.get().load(R.drawable.img_mois_start).fetch();
                Picasso.get().load(R.drawable.img_mois_body1).fetch();
                Picasso.get().load(R.drawable.img_mois_body2).fetch();

                txtMeasureRegion.setText(getString(R.string.msg_body_start_guide_message));

                startFrameTimer(null);
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the arc's maximum to 13; onMeasure adds 1 for each ON_OIL_MOISTURE_MEASURE event.
        progressBar.setMax(13);

        View parentView = getView();
        if( !isAdded() || parentView == null ) {

        } else {
            // Built once per view and kept until onDestroyView; it is indefinite, so it stays up
            // until dismissed.
            if( detachSnackbar == null )
                detachSnackbar = Snackbar.make(parentView, getString(R.string.msg_device_detached), Snackbar.LENGTH_INDEFINITE);
        }

        // MainActivity binds the service and its connection is delivered on this (main) thread,
        // so the page cannot wait for it here; with no service yet there is no device to start.
        BluetoothLeService service = BluetoothServiceManager.getInstance().getService();
        if( service == null )
            return;

        // Sends the start command on every resume whenever the service exists, and marks the
        // measurement active so onPause will stop it.
        service.sendCommand("0x0059010201");
        measureActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the device only if no 0x0059010200 packet has arrived since the start. The service
        // is looked up again here rather than kept from onResume.
        if( measureActive ) {
            if( BluetoothServiceManager.getInstance().getService() != null ) {
                BluetoothServiceManager.getInstance().getService().sendCommand("0x0059010200");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dismisses a visible snackbar and drops the reference, so the next view builds a new one
        // against its own parent view.
        if( detachSnackbar != null && detachSnackbar.isShown() ) {
            detachSnackbar.dismiss();
        }
        detachSnackbar = null;

        EventBus.getDefault().unregister(this);
        // Ends the frame animation; frameTimer is null when no start branch ran, as on the "F"
        // page.
        if( frameTimer != null )
            frameTimer.cancel();
    }

    /**
     * Handles three keys and ignores empty or other keys. The first ON_OIL_MOISTURE_MEASURE
     * cancels the idle timer; for T and U it then shows the zone image without animation, and for
     * the body it restarts the timer with the two-frame measuring cycle.
     */
    @Subscribe
    public void onMeasure(NamedValues event) {
        String key = event.getKey();

        if (AppUtils.isNotEmpty(key)) {
            if ("ON_OIL_MOISTURE_MEASURE".equals(key)) {
                if( !measureRequested ) {
                    measureActive = true;

                    // Reset so the body measuring cycle starts at index 0; that cycle's rule
                    // expects 0 or 1, but the idle body rule can leave frameIndex at 2.
                    frameIndex = 0;
                    if( frameTimer != null )
                        frameTimer.cancel();

                    if( "T".equals(measureRegion) ) {
                        txtMeasureRegion.setText(getString(R.string.msg_tzone_measuring));
                        Picasso.get().load(R.drawable.img_mois_tzone)
                                .error(R.drawable.img_load_error)
                                .into(progressBar);
                    } else if( "U".equals(measureRegion) ) {
                        txtMeasureRegion.setText(getString(R.string.msg_uzone_measuring));
                        Picasso.get().load(R.drawable.img_mois_uzone)
                                .error(R.drawable.img_load_error)
                                .into(progressBar);
                    } else if( "KEY_BODY".equals(measureRegion) ) {
                        txtMeasureRegion.setText(getString(R.string.msg_body_measuring));

                        startFrameTimer("ON_BODY_MEASURE");
                    }
                    txtMeasureGuide.setText(R.string.msg_measure_press_guide);

                    measureRequested = true;
                }

                if( detachSnackbar != null && detachSnackbar.isShown() ) {
                    detachSnackbar.dismiss();
                }

                progressBar.addProgress(1);
            } else if( "0x0059010200".equals(key) ) {
                // The same packet also advances the parent Om02Fragment's stepper; here it only
                // marks the device as stopped so onPause sends no stop command.
                measureActive = false;
            } else if( "DEVICE_DETACHED".equals(key) ) {
                // Shows the snackbar only while the fragment is added and the snackbar is not
                // already shown; the next ON_OIL_MOISTURE_MEASURE dismisses it.
                if( !isAdded() ) {

                } else {
                    if( detachSnackbar != null && !detachSnackbar.isShown() ) {
                        detachSnackbar.show();
                    }
                }
            }
        }
    }

    /**
     * Shared by both animation rules; it changes inside runnables posted to uiHandler and is reset
     * in onMeasure.
     */
    int frameIndex = 0;

    /**
     * Each call creates a new Timer and replaces frameTimer, which is why onMeasure cancels the
     * current one first. The first tick runs at once, then every 1500 ms on the Timer's own
     * thread.
     */
    private void startFrameTimer(final String event) {
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                advanceFrame(event);
            }

        };
        frameTimer = new Timer();
        frameTimer.schedule(task, 0, 1500);
    }

    /**
     * Picks the next image on the uiHandler thread: an empty event means the idle cycle for the
     * page's region, and "ON_BODY_MEASURE" means the body measuring cycle. For KEY_BODY idle,
     * frameIndex 0, 1, 2 loads body1, body2 and the start image, then wraps to 0. While measuring,
     * it alternates body1 and body2.
     */
    private void advanceFrame(final String event) {
        Runnable runnable = new Runnable() {
            public void run() {

                if( com.melvetec.howskinbiz.core.AppUtils.isEmpty(event) ) {
                    if( "T".equals(measureRegion) ) {
                        Picasso.get().load(tzoneFrames[frameIndex])
                                .error(R.drawable.img_load_error)
                                .into(progressBar);
                        frameIndex = frameIndex == 0 ? 1 : 0;
                    } else if( "U".equals(measureRegion) ) {
                        Picasso.get().load(uzoneFrames[frameIndex])
                                .error(R.drawable.img_load_error)
                                .into(progressBar);
                        frameIndex = frameIndex == 0 ? 1 : 0;
                    } else if( "KEY_BODY".equals(measureRegion) ) {
                        Picasso.get().load(bodyFrames[frameIndex])
                                .error(R.drawable.img_load_error)
                                .into(progressBar);
                        frameIndex = frameIndex < 2 ? frameIndex + 1 : 0;
                    }
                } else if( "ON_BODY_MEASURE".equals(event) ) {
                    Picasso.get().load(bodyFrames[frameIndex])
                            .error(R.drawable.img_load_error)
                            .into(progressBar);
                    frameIndex = frameIndex < 1 ? frameIndex + 1 : 0;
                }
            }
        };
        uiHandler.post(runnable);
    }

}
