/*
 * Shows one step of the pH stepper, in a role set by its MEASURE_REGION argument. "F" shows the
 * calculating layout. "KEY_FACE" and "KEY_BODY" start a 1.5-second timer that cycles guide images
 * into the progress bar through a main-thread handler. onResume sends a start command to the
 * Bluetooth service and onPause sends a stop command if the sensor was started. The first
 * ON_PH_MEASURE event switches to measuring mode: the face image stays fixed, or body polling
 * restarts with a different image cycle. Every ON_PH_MEASURE event adds one unit of progress.
 */
package com.melvetec.howskinbiz.ph;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melvetec.howskinbiz.core.AppUtils;
import com.melvetec.howskinbiz.R;
import com.melvetec.howskinbiz.common.BluetoothLeService;
import com.melvetec.howskinbiz.model.NamedValues;
import com.melvetec.howskinbiz.lib.view.ArcProfileProgressBar;
import com.melvetec.howskinbiz.core.BluetoothServiceManager;
import com.squareup.picasso.Picasso;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Ph03Fragment extends Fragment {
    private static final String TAG = "Ph03Fragment";
    private String measureRegion;
    /**
     * Face cycle of two images, toggled by index 0 and 1.
     */
    private int[] faceImages = new int[]{
            R.drawable.img_acid_face,
            R.drawable.img_acid_start
    };
    /**
     * Idle body polling cycles all three images; polling during a body measurement uses only the
     * first two.
     */
    private int[] bodyImages = new int[]{
            R.drawable.img_acid_body1,
            R.drawable.img_acid_body2,
            R.drawable.img_acid_start
    };
    int imageIndex = 0;
    private Timer timer;
    /**
     * Created with the fragment, so it posts to the looper of the constructing thread. Timer
     * callbacks use it to reach that thread.
     */
    private Handler handler = new Handler();
    /**
     * Makes the switch into measuring mode happen only on the first ON_PH_MEASURE event.
     */
    private boolean measureStarted = false;
    /**
     * True once a start command is sent or a measurement event arrives, and false after the stop
     * key is received. onPause sends the stop command only while it is true.
     */
    private boolean sensorActive = false;

    @BindView(R.id.linear_measuring)
    LinearLayout linearMeasuring;
    @BindView(R.id.linear_calculate)
    LinearLayout linearCalculate;
    @BindView(R.id.av_loading)
    AVLoadingIndicatorView avLoading;
    @BindView(R.id.progress_measure)
    ArcProfileProgressBar progressBar;
    @BindView(R.id.txt_measure_region)
    TextView txtMeasureRegion;
    @BindView(R.id.txt_measure_guide)
    TextView txtMeasureGuide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, measureRegion stays null, no branch in onCreateView matches, and no
        // timer starts.
        if (bundle != null) {
            if (bundle.containsKey("MEASURE_REGION")) {
                measureRegion = bundle.getString("MEASURE_REGION");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ph03_fragment, container, false);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);

        // Progress is added one unit per ON_PH_MEASURE event against this maximum of 26.
        progressBar.setMax(26);

        if ("F".equals(measureRegion)) {
            linearMeasuring.setVisibility(View.GONE);
            linearCalculate.setVisibility(View.VISIBLE);
            avLoading.setVisibility(View.VISIBLE);
        } else if ("KEY_FACE".equals(measureRegion)) {
            // Face and body steps both start image polling with a null key, before any measurement
            // event arrives.
            startGuidePolling(null);
        } else if ("KEY_BODY".equals(measureRegion)) {
            startGuidePolling(null);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // MainActivity binds the service and its connection is delivered on this (main) thread,
        // so the page cannot wait for it here; with no service yet there is no device to start.
        BluetoothLeService service = BluetoothServiceManager.getInstance().getService();
        // Without a service, no start command is sent and sensorActive stays false, so onPause
        // sends nothing either.
        if (service == null) {
            return;
        }

        service.sendCommand("0x0059010101");
        sensorActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (sensorActive && BluetoothServiceManager.getInstance().getService() != null) {
            BluetoothServiceManager.getInstance().getService().sendCommand("0x0059010100");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The timer is cancelled only here. A runnable already posted to the handler may still run
        // once afterwards.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Subscribe
    public void onMeasure(NamedValues namedValues) {
        String key = namedValues.getKey();

        if (key != null) {
            if ("ON_PH_MEASURE".equals(key)) {
                if (!measureStarted) {
                    sensorActive = true;
                    imageIndex = 0;
                    // The idle timer is stopped first. A face step then keeps a single fixed
                    // image, while a body step gets a new timer with the ON_BODY_MEASURE key.
                    if (timer != null) {
                        timer.cancel();
                    }
                    if ("KEY_FACE".equals(measureRegion)) {
                        txtMeasureRegion.setText(getString(R.string.msg_ph_face_measure));
                        Picasso.get().load(R.drawable.img_acid_face).error(R.drawable.img_load_error).into(progressBar);
                    } else if ("KEY_BODY".equals(measureRegion)) {
                        txtMeasureRegion.setText(getString(R.string.msg_body_measuring));
                        startGuidePolling("ON_BODY_MEASURE");
                    }
                    txtMeasureGuide.setText(R.string.msg_measure_press_guide);

                    measureStarted = true;
                }

                // Runs for every ON_PH_MEASURE event, including the first one that switched modes.
                progressBar.addProgress(1);
            } else if ("0x0059010100".equals(key)) {
                // Once the stop key is seen, onPause no longer sends a second stop command.
                sensorActive = false;
            }
        }
    }

    private void startGuidePolling(final String key) {
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                updateMeasureImage(key);
            }
        };

        // Replaces the field without cancelling the old timer. onMeasure cancels the old one
        // before its second call.
        timer = new Timer();
        // The first run happens immediately and then every 1500 ms on the Timer's own thread,
        // which is why updateMeasureImage posts to the handler.
        timer.schedule(task, 0, 1500);
    }

    // Cycles the guide images on the main thread
    protected void updateMeasureImage(final String key) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (AppUtils.isEmpty(key)) {
                    if ("KEY_FACE".equals(measureRegion)) {
                        Picasso.get().load(faceImages[imageIndex]).error(R.drawable.img_load_error).into(progressBar);
                        // Alternates 0, 1, 0, … between img_acid_face and img_acid_start.
                        imageIndex = imageIndex == 0 ? 1 : 0;
                    } else if ("KEY_BODY".equals(measureRegion)) {
                        Picasso.get().load(bodyImages[imageIndex]).error(R.drawable.img_load_error).into(progressBar);
                        // Advances 0 → 1 → 2 → 0, covering both body images and the start image.
                        imageIndex = imageIndex < 2 ? ++imageIndex : 0;
                    }
                } else if ("ON_BODY_MEASURE".equals(key)) {
                    Picasso.get().load(bodyImages[imageIndex]).error(R.drawable.img_load_error).into(progressBar);
                    // onMeasure resets the index to 0 first, so this alternates 0, 1, 0, … between
                    // the two body images only.
                    imageIndex = imageIndex < 1 ? ++imageIndex : 0;
                }
            }
        };

        handler.post(r);
    }
}
