/*
 * Runs one Sudoku game screen. A puzzle row is read from SQLite and passed through Base64 and
 * GameData.decryptAes. It is then kept in GameData as solution, puzzle and current strings, which
 * are mirrored into the BoardState cells and into the cell, note and keypad views. onClick and
 * buttonClickListener change the views, rebuild currentDigit with updateAnswerState, save state to
 * the ek_config preferences, and redraw through refreshBoard and removeRelatedNotes. A timer
 * thread adds one second per tick while isPaused is false, and in BLUETOOTH mode socket threads
 * report to messageHandler. onCreate must build the BoardState objects before initGridViews, and
 * must call loadBoardState before restoreNotes.
 */
package com.ek.sudoku;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.b0.a;
import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.o;
import com.google.android.gms.ads.q;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.e_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Acts as the click listener for every board cell and for both keypads, which initGridViews
 * registers. The toolbar icons and the popup buttons go to buttonClickListener instead.
 */
public class MainActivity extends androidx.appcompat.app.AppCompatActivity implements View.OnClickListener {
    /**
     * Pixel width of the whole display, read in onCreate. The input area, device list, test panel
     * and Bluetooth bar all take it as their width when resized.
     */
    int screenWidth = 0;
    /**
     * Request code passed to startActivityForResult when the adapter is off in BLUETOOTH mode.
     */
    int bluetoothRequestCode = 1;
    Context context;
    /**
     * Set only in BLUETOOTH mode. The device-list and listen buttons, and AcceptThread, use it,
     * and those buttons are wired only in that mode.
     */
    BluetoothAdapter bluetoothAdapter;
    /**
     * Filled in the same order as the names shown in deviceListView, so a tapped list position
     * picks the matching device.
     */
    BluetoothDevice bluetoothDevices[];
    Button listenButton,sendButton,listDevicesButton,resetNewGameButton,backToMenuButton;
    TextView levelText,noteCountText,useTimeText,timerText,hintCountText;
    RelativeLayout  testSendLayout,bluetoothListLayout;
    LinearLayout row1Layout,row2Layout,row3Layout;
    LinearLayout gridLayout;
    LinearLayout inputNoteArea;
    EditText writeMsgEdit;
    ListView deviceListView;
    /**
     * Assigned by ConnectThread or AcceptThread on their own threads once a socket opens. The
     * lifecycle methods send text through it whenever it is not null.
     */
    ConnectedThread connectedThread;
    Switch wrongAnswerSwitch,soundSwitch,timerSwitch;
    RelativeLayout bluetoothConfigLayout;
    MediaPlayer mediaPlayer;
    /**
     * Indexed from 1 to 9 in both positions, with index 0 unused. resizeMiniGrids fills and sizes
     * these containers.
     */
    RelativeLayout[][] miniGridContainers = new RelativeLayout[10][10];
    /**
     * Indexed [row][column] from 1 to 9, with row and column 0 unused. The shown text is what
     * updateAnswerState reads, and an empty cell shows an empty string.
     */
    private TextView[][] cellTextViews=new TextView[10][10];//9*9 grid
    /**
     * Created in onCreate before initGridViews runs. loadBoardState fills in each cell's puzzle,
     * solution and current digit as one-character strings.
     */
    private BoardState[][] cells=new BoardState[10][10];//9*9 grid
    private LinearLayout[][] miniGridLayouts = new LinearLayout[10][10];//3*3 mini grid
    /**
     * Indexed [box][cell][row 1 to 3]. onCreate looks up these views and sets the height of each.
     */
    private LinearLayout[][][] miniGridRowLayouts = new LinearLayout[10][10][4];//3*3 mini grid
    /**
     * Indexed [row][column][digit]. Note m of a cell shows digit m, so a note counts as set
     * exactly when its view is VISIBLE; saveNotes, refreshBoard and the radar all read that
     * visibility.
     */
    private TextView[][][] noteTextViews = new TextView[10][10][10];//3*3 note
    /**
     * answerInputViews are the keypad digits that write into the selected cell, and
     * answerNoteViews are the keys that toggle notes. Both use indices 1 to 9.
     */
    private TextView[] answerInputViews = new TextView[10];
    private TextView[] answerNoteViews = new TextView[10];
    /**
     * The cell view last tapped. A keypad input passes it to refreshBoard so that the orange
     * border stays on it.
     */
    private TextView selectedCell;
    /**
     * Row and column of the selected cell. 0 means no selection, since the grid uses 1 to 9; the
     * hint, erase and keypad paths stop on 0, and a new game resets both to 0.
     */
    private int selectedRow = 0;
    private int selectedCol = 0;
    private ImageView pauseIcon,hintIcon,eraseIcon,notesAllIcon,radarIcon;
    private com.google.android.gms.ads.f0.b rewardedAd;
    boolean rewardAdLoading;
    /**
     * Assigned only in INTERNET mode, in onCreate.
     */
    private e_2 databaseRef;
    /**
     * The timer ticks only while this is false. onCreate clears it through setTimerPaused(false)
     * after loading the saved seconds.
     */
    private Boolean isPaused = true;
    /**
     * Incremented on the main thread by refreshTimerDisplay. It is saved as GAME_TIME_SEC on every
     * pause and restored by loadElapsedTime.
     */
    private int elapsedSeconds = 0;
    /**
     * Runs TimerRunnable; onDestroy interrupts it, which ends it.
     */
    private Thread timerThread;
    /**
     * Each popup is built once in onCreate and reused. buttonClickListener and showFinishDialog
     * show and dismiss them.
     */
    private PopupWindow finishPopup = null;
    private PopupWindow pausePopup = null;
    private PopupWindow configPopup = null;
    /**
     * Null until loadInterstitialAd stores an ad, and set back to null once that ad is used.
     * finishWonGame checks it to choose between the ad and the win popup.
     */
    private a interstitialAd;
    /**
     * Used on both ends of a link: AcceptThread registers under it and ConnectThread connects to
     * it, so two devices only meet when both use the same value.
     */
    private static final UUID SERVICE_UUID = UUID.fromString("8ce255c0-223a-11e0-ac64-0803450c9a66");
    /**
     * Shared by hideBluetoothList and showBluetoothList. Other methods use local variables of the
     * same name instead.
     */
    private ViewGroup.LayoutParams layoutParams;

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper. The
     * socket threads post codes 2 to 5 here, which means the status text and toasts change on the
     * main thread. Code 1 sets the listening text and hides the device list.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch(message.what){
                case 1:
                    String listeningString = getString(R.string.Listening);
                    bluetoothStatusText.setText(listeningString);
                    hideBluetoothList();
                    break;
                case 2:
                    bluetoothStatusText.setText(getString(R.string.Connecting));
                    break;
                case 3:
                    bluetoothStatusText.setText(getString(R.string.Connected));
                    hideBluetoothList();
                    break;
                case 4:
                    bluetoothStatusText.setText(getString(R.string.Connection_Failed));
                    break;
                case 5:
                    // arg1 carries the byte count from ConnectedThread, so only the bytes actually
                    // read are decoded, using the platform default charset. A 5-byte read into the
                    // 1024-byte buffer gives five characters of ASCII text.
                    byte[] buffer = (byte[])message.obj;
                    String string = new String(buffer,0,message.arg1);
                    Toast.makeText(MainActivity.this,string,Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });

    /**
     * Found in onCreate. messageHandler and the device-list tap write connection states into it.
     */
    TextView bluetoothStatusText;
    /**
     * Returns true only when the asset can be opened and a database file of the same name already
     * sits at getDatabasePath. A missing asset makes open throw; that is caught and gives false,
     * and onCreate then copies the asset.
     */
    private boolean assetExists(String assetName){
        AssetManager assetManager = this.getAssets();
        InputStream isDataBase = null;
        String dbPath = "";
        try {

            isDataBase = assetManager.open(assetName);
            // The stream only serves as an existence test, so it is closed at once.
            isDataBase.close();
            dbPath = getDatabasePath(assetName).getPath();

            File file = new File(dbPath);
            if(file.exists()){
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Keeps the text before the first dot of Build.VERSION.RELEASE, so "13.0.1" gives 13. For a
     * release such as "14" with no dot, indexOf returns -1 and substring throws. The catch leaves
     * the whole string in ver, which parses to 14.
     */
    public static int getAndroidMajorVersion() {
        String ver = "";
        try {
            ver = String.valueOf(android.os.Build.VERSION.RELEASE);
            ver=ver.substring(0,ver.indexOf("."));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Integer.valueOf(ver);
    }
    /**
     * Keeps a daily hint budget in a "MM-dd;count" record. When the stored date is today the count
     * carries over; otherwise a new day starts from 10. The change iCountHint is added, the record
     * is rewritten with today's date, and the new count is returned. A record for today holding 4
     * gives 3 for a delta of -1, while the same call on a later day gives 9.
     */
    private int updateHintCount(int iCountHint){
        SimpleDateFormat f = new SimpleDateFormat("MM-dd");
        String todayFormat = f.format(new java.util.Date());

        // The current GameData.hintCountRecord is the fallback when nothing is stored.
        GameData.hintCountRecord = getSharedPreferences("ek_config", Context.MODE_PRIVATE)
                .getString("GAME_SINGLE_HINT_COUNT", GameData.hintCountRecord);
        // When the date part matches today, the record must also hold a count after the ';', or
        // recordParts[1] fails.
        String recordParts[] = GameData.hintCountRecord.split(";");

        int iHintCount = 10;
        if(recordParts[0].equals(todayFormat)) {
            String sCount = recordParts[1];
            iHintCount = Integer.valueOf(sCount);
        }
        iHintCount = iHintCount + iCountHint;

        // Called with 0, which only re-dates the ad record to today and saves it. On a new day
        // that record starts again at 0.
        updateAdShowCount(0);
        GameData.hintCountRecord = todayFormat+";"+String.valueOf(iHintCount);
        getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                .putString("GAME_SINGLE_HINT_COUNT",GameData.hintCountRecord)
                .apply();
        return iHintCount;
    }
    /**
     * Counts the rewarded ads recorded today, in a "MM-dd;count" record. On a new day the count
     * restarts at 0 and the delta is dropped. On the same day the delta is added, so a stored 1
     * plus a delta of 1 gives 2. While purchasedFlag is set, 3 is stored instead. The record is
     * saved and the count is returned.
     */
    private int updateAdShowCount(int iCountAdShow){
        SimpleDateFormat f = new SimpleDateFormat("MM-dd");
        String todayFormat = f.format(new java.util.Date());

        GameData.adShowCountRecord = getSharedPreferences("ek_config", Context.MODE_PRIVATE)
                .getString("GAME_SINGLE_AD_SHOW_BEEN_TIMES", "01-01;0");// 01-01;0
        String recordParts[] = GameData.adShowCountRecord.split(";");

        int iAdCount = 0;
        if(!recordParts[0].equals(todayFormat)) {
            GameData.adShowCountRecord = todayFormat+";0";
            iAdCount = 0;
        } else {
            String sCount = recordParts[1];
            iAdCount = Integer.valueOf(sCount);
            iAdCount = iAdCount+iCountAdShow;
        }

        if(GameData.purchasedFlag)
        {
            iAdCount = 3;
        }

        GameData.adShowCountRecord = todayFormat+";"+String.valueOf(iAdCount);
        getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                .putString("GAME_SINGLE_AD_SHOW_BEEN_TIMES",GameData.adShowCountRecord)
                .apply();
        return iAdCount;
    }
    /**
     * Splits the seconds into hours, minutes and seconds, each padded by formatTwoDigits. For
     * 3725: 3725 / 3600 = 1 hour, the remaining 125 seconds give 125 / 60 = 2 minutes and 125 % 60
     * = 5 seconds, so the result is "01 : 02 : 05".
     */
    private String formatElapsedTime(int totalSeconds) {
        int iHour = totalSeconds / 3600;
        int iMinute = (totalSeconds % 3600) / 60;
        int iSeconds = (totalSeconds % 3600) % 60;

        String value = formatTwoDigits(iHour) +" : "+formatTwoDigits(iMinute) +" : "+formatTwoDigits(iSeconds);
        return value;
    }
    /**
     * Restores the seconds last saved by setTimerPaused(true), or 0 when none are stored.
     */
    private void loadElapsedTime() {
        elapsedSeconds = getSharedPreferences("ek_config", Context.MODE_PRIVATE)
                .getInt("GAME_TIME_SEC", 0);
    }
    /**
     * Pads the values 0 to 9 with a leading zero: 0 gives "00", 7 gives "07", and 42 stays "42".
     * Values of 100 or more are returned unpadded.
     */
    private String formatTwoDigits(int value) {
        if(value == 0)
        {
            return "00";
        }
        if(value/10 == 0)
        {
            return "0"+value;
        }

        return String.valueOf(value);
    }

    /**
     * Client side of the link. It opens an RFCOMM socket to the tapped bonded device on
     * SERVICE_UUID and, on success, hands the socket to a ConnectedThread.
     */
    private class ConnectThread extends Thread{
        private BluetoothSocket socket;
        private BluetoothDevice device;
        public ConnectThread(BluetoothDevice bluetoothDevice){
            device=bluetoothDevice;
            try {
                // Creating the socket does not connect it; the connection is only made when run
                // calls connect.
                socket=bluetoothDevice.createRfcommSocketToServiceRecord(SERVICE_UUID);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void run(){
            try {
                // connect blocks this worker thread until the peer accepts or the attempt fails,
                // which is why it runs off the main thread.
                socket.connect();
                Message msg;
                msg = Message.obtain();
                // Code 3 makes messageHandler show Connected and hide the device list.
                msg.what = 3;
                messageHandler.sendMessage(msg);

                // The activity-wide connectedThread is replaced, so lifecycle messages go to the
                // newest link.
                connectedThread = new ConnectedThread(socket);
                connectedThread.start();

            } catch (IOException e) {
                e.printStackTrace();
                Message msg;
                msg = Message.obtain();
                // Code 4 shows Connection Failed. This thread then ends without retrying.
                msg.what = 4;
                messageHandler.sendMessage(msg);
            }
        }
    }
    /**
     * Server side of the link, registered under the name "Sudoku" with SERVICE_UUID.
     */
    private class AcceptThread extends Thread{
        private BluetoothServerSocket serverSocket;
        public AcceptThread(){
            try {
                serverSocket=bluetoothAdapter.listenUsingRfcommWithServiceRecord("Sudoku",SERVICE_UUID);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        public void run(){
            BluetoothSocket bluetoothSocket=null;
            // Loops until a socket is accepted. Each pass first posts code 2 (Connecting); a
            // failed accept posts code 4, and the loop then tries again.
            while (bluetoothSocket==null){
                try {
                    Message msg;
                    msg = Message.obtain();
                    msg.what = 2;
                    messageHandler.sendMessage(msg);

                    // accept blocks this thread until a client connects.
                    bluetoothSocket=serverSocket.accept();
                } catch (IOException e) {
                    e.printStackTrace();

                    Message msg;
                    msg = Message.obtain();
                    msg.what = 4;
                    messageHandler.sendMessage(msg);

                }
                // Only one connection is taken: the listener is closed and the loop ends once the
                // reader thread has started.
                if(bluetoothSocket!=null){
                    try {
                        serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Message msg;
                    msg = Message.obtain();
                    msg.what = 3;
                    messageHandler.sendMessage(msg);

                    connectedThread = new ConnectedThread(bluetoothSocket);
                    connectedThread.start();
                    break;
                }
            }

        }
    }

    /**
     * Owns one open socket. run reads incoming bytes on this thread, while write sends on
     * whichever thread calls it, here the main thread from the lifecycle methods.
     */
    private class ConnectedThread extends Thread{
        private final BluetoothSocket bluetoothSocket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        /**
         * A stream that cannot be obtained is left null. The fields are final, so the temporaries
         * carry the values out of the try.
         */
        public ConnectedThread(BluetoothSocket socket) {
            bluetoothSocket=socket;
            InputStream tempInputStream = null;
            OutputStream tempOutputStream = null;
            try {
                tempInputStream=bluetoothSocket.getInputStream();
                tempOutputStream=bluetoothSocket.getOutputStream();

            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream=tempInputStream;
            outputStream=tempOutputStream;
        }
        /**
         * Write errors are printed and dropped, so the caller is never told that a send failed.
         */
        public void write(byte[] bytes){
            try {
                outputStream.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * read() blocks until data arrives. Each chunk goes to the handler as code 5, in a copy of
         * the buffer, together with its byte count. The loop ends when the peer closes the link
         * (read gives -1) or the read fails.
         */
        public void run(){
            byte[] buffer = new byte[1024];
            int bytesRead ;
            while (true){
                try {
                    bytesRead=inputStream.read(buffer);
                    if(bytesRead<0) break;
                    messageHandler.obtainMessage(5,bytesRead,-1,buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }
    /**
     * Registered in onCreate for the three ACL actions and unregistered in onDestroy. None of its
     * branches takes any action, so receiving a broadcast changes no state.
     */
    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 找到一个蓝牙设备
            } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                // 设备已连接
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // 扫描结束
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                // 设备请求断开连接
            } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                // 断开连接
            }
        }
    };

    /**
     * Calls refreshTimerDisplay, then sleeps for a second, until its thread is interrupted. An
     * interrupt during sleep clears the interrupt flag and throws, so the catch sets the flag
     * again to make the loop condition fail. Any other exception is ignored and the loop goes on.
     */
    class TimerRunnable implements Runnable {
        @Override
        public void run() {
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    refreshTimerDisplay();
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                } catch (Exception e) {

                }


            }
        }
    }

    /**
     * Reads the system resources' display metrics, in pixels, rather than this window's size.
     * onCreate uses the width to size the grid.
     */
    public static int getScreenHeight(){
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(){
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * Wired only in BLUETOOTH mode, after bluetoothAdapter is set. listDevicesButton fills the
     * list with bonded devices, a tapped entry starts ConnectThread as the client, and
     * listenButton starts AcceptThread as the server.
     */
    private void setupBluetoothButtons(){
        listDevicesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Set<BluetoothDevice> bt = bluetoothAdapter.getBondedDevices();

                // The names and the devices share index positions, which onItemClick relies on.
                // With no bonded devices, nothing is shown.
                String[] strings = new String[bt.size()];
                bluetoothDevices = new BluetoothDevice[bt.size()];
                int index =0;

                if(bt.size()>0){
                    for (BluetoothDevice device:bt){
                        bluetoothDevices[index] = device;
                        strings[index] = device.getName();
                        index++;
                    }
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getApplicationContext(),android.R.layout.simple_list_item_1,strings);
                    deviceListView.setAdapter(arrayAdapter);
                    showBluetoothList();
                }
            }
        });

        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the position in the adapter, which lines up with bluetoothDevices from the
                // last listing.
                ConnectThread connectThread = new ConnectThread(bluetoothDevices[i]);
                connectThread.start();
                bluetoothStatusText.setText(getString(R.string.Connecting));
            }
        });

        listenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap starts a new listener thread.
                AcceptThread acceptThread = new AcceptThread();
                acceptThread.start();
            }
        });

    }

    /**
     * Builds the settings popup once. Each switch writes its GameData flag and saves it under its
     * own key as soon as it changes. context must be set first. The buttons can use
     * buttonClickListener because field initializers run during construction, before onCreate.
     */
    private void createConfigPopup(){

        final View popupView = LayoutInflater.from(context).inflate(R.layout.game_config_dialog, null);
        configPopup = new PopupWindow(popupView);
        configPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        configPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        configPopup.setFocusable(false);

        popupView.setAlpha(0.95f);

        wrongAnswerSwitch= (Switch) popupView.findViewById(R.id.swWrongAnswersAreShowInRed);
        wrongAnswerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                GameData.wrongAnswerInRed = b;

                getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                        .putBoolean("GAME_WRONG_ANSWER_ARE_SHOW_IN_RED", GameData.wrongAnswerInRed)
                        .apply();
            }
        });

        soundSwitch= (Switch) popupView.findViewById(R.id.swSoundEffect);
        soundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                GameData.soundEffectOn = b;

                getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                        .putBoolean("GAME_SOUND_EFFECT", GameData.soundEffectOn)
                        .apply();
            }
        });

        timerSwitch= (Switch) popupView.findViewById(R.id.swTimerCount);
        timerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // This switch only hides or shows timerText. elapsedSeconds keeps counting either way,
            // because refreshTimerDisplay checks only isPaused.
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if (b) {
                    timerText.setVisibility(View.VISIBLE);
                } else {
                    timerText.setVisibility(View.INVISIBLE);
                }

                GameData.timerCountOn = b;
                getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                        .putBoolean("GAME_TIMER_COUNT", GameData.timerCountOn)
                        .apply();
            }
        });

        Button btnExitMenu = (Button) popupView.findViewById(R.id.btnConfigExit);
        btnExitMenu.setOnClickListener(buttonClickListener);
        Button btnBackSingleMenu = (Button) popupView.findViewById(R.id.btnConfigToSingleMenu);
        btnBackSingleMenu.setOnClickListener(buttonClickListener);
    }

    /**
     * Maps GameData.gameMode to a label. Any other value falls to the simple label, including the
     * "GAME_EASY" default that onCreate reads when no GAME_MODE is stored.
     */
    private String getDifficultyLabel() {
        String sResult = "";

        if(GameData.gameMode.equals("EASY")) {
            sResult = getResources().getString(R.string.txt_simple);
        } else if(GameData.gameMode.equals("NORMAL")) {
            sResult = getResources().getString(R.string.txt_normal);
        } else if(GameData.gameMode.equals("HARD")) {
            sResult = getResources().getString(R.string.txt_hard);
        } else if(GameData.gameMode.equals("DIFFICULT")) {
            sResult = getResources().getString(R.string.txt_difficult);
        } else if(GameData.gameMode.equals("MASTER")) {
            sResult = getResources().getString(R.string.txt_master);
        } else {
            sResult = getResources().getString(R.string.txt_simple);
        }

        return sResult;
    }

    /**
     * Builds the win popup once. showFinishDialog later fills levelText and useTimeText before
     * showing it.
     */
    private void createFinishPopup(){

        final View popupView = LayoutInflater.from(context).inflate(R.layout.fighter_single_finish_dialog, null);
        finishPopup = new PopupWindow(popupView);
        finishPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        finishPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        finishPopup.setFocusable(false);

        popupView.setAlpha(0.95f);

        resetNewGameButton= (Button) popupView.findViewById(R.id.btnReSetNewGame);
        resetNewGameButton.setOnClickListener(buttonClickListener);
        backToMenuButton= (Button) popupView.findViewById(R.id.btnBackToMainMenu);
        backToMenuButton.setOnClickListener(buttonClickListener);

        levelText=(TextView)popupView.findViewById(R.id.txtLevel);
        noteCountText=(TextView)popupView.findViewById(R.id.txtNoteCount);
        useTimeText=(TextView)popupView.findViewById(R.id.txtUseTime);
    }

    /**
     * Redraws the whole board after a tap or an input. loadBoardState stores three digits per
     * cell, each one character with "0" for empty: the puzzle digit in puzzleDigit, the
     * solution digit in solutionDigit and the current digit in currentDigit. Cells showing sInput
     * are highlighted. When the radar is on, cells whose note for sInput is visible are
     * highlighted too. The selected cell always ends with the orange border.
     */
    private void refreshBoard(TextView selectedCellView,String sInput,int iRowIndex,int iColIndex)
    {
        // First pass: every cell is reset to black text on a gray border, so the highlights from
        // the previous tap are gone before new ones are drawn.
        for (int k = 1; k < 10; k++) {
            for (int l = 1; l < 10; l++) {
                TextView singleData = cellTextViews[k][l];
                singleData.setTextColor(getResources().getColor(R.color.md_black_1000));
                singleData.setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_gray));

                String sSolution = cells[k][l].solutionDigit;
                String sQuestion = cells[k][l].puzzleDigit;
                String sCurrent = cells[k][l].currentDigit;

                Boolean bError = false;

                // Both digits being "0" means an empty cell, so its text is cleared and its
                // background made fully transparent.
                if(sQuestion.equals("0") && sCurrent.equals("0")) {
                    cellTextViews[k][l].setText("");
                    cellTextViews[k][l].getBackground().setAlpha(0);
                } else {
                    // A player digit (puzzle digit "0") is checked against the solution, while a
                    // given digit is always black.
                    if(sQuestion.equals("0")) {
                        if(!sSolution.equals(sCurrent)) {
                            bError = true;

                            // Wrong digits turn red only when the setting is on. Otherwise they
                            // keep blue text, like correct player digits, and get a blue border.
                            if(GameData.wrongAnswerInRed) {
                                cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_red_800));
                            } else {
                                cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_blue_800));
                                cellTextViews[k][l].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_blue));
                            }

                        } else {
                            cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_blue_800));
                        }
                    } else {
                        cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_black_1000));
                    }
                }

                // With no input digit, as when an empty cell is tapped, only the reset and the
                // error colors apply.
                if(sInput.equals("")) {
                    continue;
                }

                // Integer.valueOf(sInput) indexes the note array, so sInput must be a digit from 1
                // to 9 here.
                if(GameData.relationRadarOn) {
                    int iPossibleValue = noteTextViews[k][l][Integer.valueOf(sInput)].getVisibility() ;
                    if(iPossibleValue==View.VISIBLE) {
                        cellTextViews[k][l].getBackground().setAlpha(255);
                        cellTextViews[k][l].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_blue));
                    }
                }

                // Cells showing the input digit get a blue outline, and a wrong one turns red when
                // wrongAnswerInRed is set. For input "5", every cell showing 5 is highlighted.
                if(sInput.equals(cellTextViews[k][l].getText().toString())) {
                    if(bError) {
                        if(GameData.wrongAnswerInRed) {
                            cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_red_800));
                            cellTextViews[k][l].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_red));
                        } else {
                            cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_blue_800));
                            cellTextViews[k][l].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_blue));
                        }
                    } else {
                        cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_black_1000));
                        cellTextViews[k][l].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_blue));
                    }

                }
            }
        }

        // Second pass: only the selected cell is styled, and it ends with the orange border.
        String sSelectedText = selectedCellView.getText().toString();
        String sSelectedSolution = cells[iRowIndex][iColIndex].solutionDigit;
        String sSelectedPuzzleDigit = cells[iRowIndex][iColIndex].puzzleDigit;

        // An empty selected cell gets an opaque background so that the orange border shows.
        if(sSelectedText.equals("")) {//如果为空则设置为空
            selectedCellView.setText("");
            selectedCellView.getBackground().setAlpha(255);
        } else {
            if(sSelectedPuzzleDigit.equals("0")) {
                if(sSelectedSolution.equals(sSelectedText)) {
                    selectedCellView.getBackground().setAlpha(255);
                    selectedCellView.setTextColor(getResources().getColor(R.color.md_blue_800));
                } else {
                    //答案不对
                    if(GameData.wrongAnswerInRed) {
                        selectedCellView.setTextColor(getResources().getColor(R.color.md_red_800));
                    } else {
                        selectedCellView.setTextColor(getResources().getColor(R.color.md_blue_800));
                    }

                    selectedCellView.setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_orange));
                    // Returning here skips the final line, but the orange border is already set
                    // just above.
                    return;
                }
            } else {
                selectedCellView.getBackground().setAlpha(255);
                selectedCellView.setTextColor(getResources().getColor(R.color.md_black_1000));
            }
        }
        selectedCellView.setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_orange));
    }

    /**
     * Gives each of the three horizontal bands of boxes the passed height and width. onCreate
     * passes one third of the grid height, so the three bands fill the square grid.
     */
    private void resizeRows(int iGridRowHeight,int iGridRowWidth) {
        row1Layout = (LinearLayout) findViewById(R.id.lineLayoutRow_1_all);
        ViewGroup.LayoutParams rowLayoutParams = row1Layout.getLayoutParams();
        rowLayoutParams.height = iGridRowHeight;
        rowLayoutParams.width = iGridRowWidth;
        row1Layout.setLayoutParams(rowLayoutParams);

        row2Layout = (LinearLayout) findViewById(R.id.lineLayoutRow_2_all);
        rowLayoutParams = row2Layout.getLayoutParams();
        rowLayoutParams.height = iGridRowHeight;
        rowLayoutParams.width = iGridRowWidth;
        row2Layout.setLayoutParams(rowLayoutParams);

        row3Layout = (LinearLayout) findViewById(R.id.lineLayoutRow_3_all);
        rowLayoutParams = row3Layout.getLayoutParams();
        rowLayoutParams.height = iGridRowHeight;
        rowLayoutParams.width = iGridRowWidth;
        row3Layout.setLayoutParams(rowLayoutParams);
    }
    /**
     * Sets the nine boxes to the passed size, and their rows and cells to a third of it. onCreate
     * passes the box size: with a 1048-pixel grid the box is 349, so each cell is 349 / 3 = 116
     * pixels, with the integer remainder dropped.
     */
    private void resizeMiniGrids(int iGridRowHeight,int iGridRowWidth) {
        int iMiniRowHeight = iGridRowHeight;//miniGridRowHeight
        int iMiniRowWidth = iGridRowWidth;//miniGridRowWidth

        RelativeLayout[] rel_minigrid_all=new RelativeLayout[10];
        for(int k = 1; k < 10; k++) {
            String viewName = "RelLayoutMinigrid_"+k+"_all";
            // Views are found by generated names through getIdentifier, so the layout must hold an
            // id for every generated name, or findViewById returns null.
            int viewId= getResources().getIdentifier(viewName, "id", getPackageName());
            rel_minigrid_all[k] = (RelativeLayout) findViewById(viewId);
            rel_minigrid_all[k].getLayoutParams().height = iMiniRowHeight;
            rel_minigrid_all[k].getLayoutParams().width  = iMiniRowWidth;
        }

        int iMiniGridCellWidth = (iGridRowWidth / 3);
        int iMiniGridCellHeight = (iGridRowHeight / 3);
        // This local array is separate from the three-dimensional field of the same name and only
        // holds the views while their heights are set.
        LinearLayout[][] miniGridRowLayouts=new LinearLayout[10][10];//3 row
        for(int k = 1; k < 10; k++) {//9 grid
            for(int l = 1; l < 4; l++) {//3 mini grid row
                String viewName = "lineLayoutMinigridRow_"+k+"_"+l+"_all";
                int viewId= getResources().getIdentifier(viewName, "id", getPackageName());
                miniGridRowLayouts[k][l] = (LinearLayout) findViewById(viewId);
                miniGridRowLayouts[k][l].getLayoutParams().height = iMiniGridCellHeight;
            }
        }

        for(int k = 1; k < 10; k++) {
            for(int l = 1; l < 10; l++) {
                String viewName = "RelLayoutMinigrid_"+k+"_"+l+"_all";
                int viewId= getResources().getIdentifier(viewName, "id", getPackageName());
                miniGridContainers[k][l] = (RelativeLayout) findViewById(viewId);
                miniGridContainers[k][l].getLayoutParams().height = iMiniGridCellHeight;
                miniGridContainers[k][l].getLayoutParams().width  = iMiniGridCellWidth;
                miniGridContainers[k][l].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_0_0));
            }
        }
    }

    /**
     * Shows, in every empty cell, the notes for digits not yet placed in that cell's row and
     * column. Each row and column string starts with all nine digits and loses each digit placed
     * in it, and a note shows when its digit remains in both. If row 1 holds 5 and 7 it keeps
     * "1234689"; if column 3 holds 2 it keeps "13456789"; so an empty cell (1,3) shows 1, 3, 4, 6,
     * 8 and 9. Boxes are not checked here, and notes are only ever turned on.
     */
    private void fillPossibleNotes() {

        String sRow_1 = "123456789";
        String sRow_2 = "123456789";
        String sRow_3 = "123456789";
        String sRow_4 = "123456789";
        String sRow_5 = "123456789";
        String sRow_6 = "123456789";
        String sRow_7 = "123456789";
        String sRow_8 = "123456789";
        String sRow_9 = "123456789";

        String sCol_1 = "123456789";String sCol_2 = "123456789";String sCol_3 = "123456789";
        String sCol_4 = "123456789";String sCol_5 = "123456789";String sCol_6 = "123456789";
        String sCol_7 = "123456789";String sCol_8 = "123456789";String sCol_9 = "123456789";

        for(int k = 1; k < 10; k++) {
            for(int l = 1; l < 10; l++) {
                // The shown text is what counts, so player digits, right or wrong, are treated as
                // placed.
                String answerText = cellTextViews[k][l].getText().toString();

                if(k == 1) {
                    sRow_1 = sRow_1.replace(answerText,"");
                } else if(k == 2) {
                    sRow_2 = sRow_2.replace(answerText,"");
                } else if(k == 3) {
                    sRow_3 = sRow_3.replace(answerText,"");
                } else if(k == 4) {
                    sRow_4 = sRow_4.replace(answerText,"");
                } else if(k == 5) {
                    sRow_5 = sRow_5.replace(answerText,"");
                } else if(k == 6) {
                    sRow_6 = sRow_6.replace(answerText,"");
                } else if(k == 7) {
                    sRow_7 = sRow_7.replace(answerText,"");
                } else if(k == 8) {
                    sRow_8 = sRow_8.replace(answerText,"");
                } else if(k == 9) {
                    sRow_9 = sRow_9.replace(answerText,"");
                }

                if(l == 1) {
                    sCol_1 = sCol_1.replace(answerText,"");
                } else if(l == 2) {
                    sCol_2 = sCol_2.replace(answerText,"");
                } else if(l == 3) {
                    sCol_3 = sCol_3.replace(answerText,"");
                } else if(l == 4) {
                    sCol_4 = sCol_4.replace(answerText,"");
                } else if(l == 5) {
                    sCol_5 = sCol_5.replace(answerText,"");
                } else if(l == 6) {
                    sCol_6 = sCol_6.replace(answerText,"");
                } else if(l == 7) {
                    sCol_7 = sCol_7.replace(answerText,"");
                } else if(l == 8) {
                    sCol_8 = sCol_8.replace(answerText,"");
                } else if(l == 9) {
                    sCol_9 = sCol_9.replace(answerText,"");
                }
            }
        }

        for(int k = 1; k < 10; k++) {
            for(int l = 1; l < 10; l++) {

                for(int m = 1; m < 10; m++) {//3*3 note

                    // Filled cells keep their notes as they are.
                    if(cellTextViews[k][l].getText().toString().length() == 0) {//只处理未设置值的项
                        // The note's text is its digit m, set in initGridViews.
                        String noteText = noteTextViews[k][l][m].getText().toString();

                        Boolean bVisibleInHorizontal = false; Boolean bVisibleInVertical = false;
                        if(k == 1 && sRow_1.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        } else if(k == 2 && sRow_2.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        } else if(k == 3 && sRow_3.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        } else if(k == 4 && sRow_4.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        } else if(k == 5 && sRow_5.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        } else if(k == 6 && sRow_6.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        } else if(k == 7 && sRow_7.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        } else if(k == 8 && sRow_8.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        } else if(k == 9 && sRow_9.contains(noteText)) {
                            bVisibleInHorizontal = true;
                        }

                        if(l == 1 && sCol_1.contains(noteText)) {
                            bVisibleInVertical = true;
                        } else if(l == 2 && sCol_2.contains(noteText)) {
                            bVisibleInVertical = true;
                        } else if(l == 3 && sCol_3.contains(noteText)) {
                            bVisibleInVertical = true;
                        } else if(l == 4 && sCol_4.contains(noteText)) {
                            bVisibleInVertical = true;
                        } else if(l == 5 && sCol_5.contains(noteText)) {
                            bVisibleInVertical = true;
                        } else if(l == 6 && sCol_6.contains(noteText)) {
                            bVisibleInVertical = true;
                        } else if(l == 7 && sCol_7.contains(noteText)) {
                            bVisibleInVertical = true;
                        } else if(l == 8 && sCol_8.contains(noteText)) {
                            bVisibleInVertical = true;
                        } else if(l == 9 && sCol_9.contains(noteText)) {
                            bVisibleInVertical = true;
                        }

                        // A note the player hid earlier can be shown again here.
                        if(bVisibleInHorizontal && bVisibleInVertical) {
                            noteTextViews[k][l][m].setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }
    /**
     * Builds the pause popup once. Its three buttons continue, restart the same puzzle, or leave
     * for SinglePlayMenuActivity, all through buttonClickListener.
     */
    private void createPausePopup(){

        final View popupView = LayoutInflater.from(context).inflate(R.layout.game_level_select_dialog, null);
        pausePopup = new PopupWindow(popupView);
        pausePopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pausePopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        pausePopup.setFocusable(false);

        popupView.setAlpha(0.95f);

        Button btnPauseToContinue= (Button) popupView.findViewById(R.id.btnPauseToContinue);// 继续游戏
        btnPauseToContinue.setOnClickListener(buttonClickListener);
        Button btnPauseToRestarts= (Button) popupView.findViewById(R.id.btnPauseToRestarts);// 重新开始
        btnPauseToRestarts.setOnClickListener(buttonClickListener);
        Button btnPauseExitToMainScreen= (Button) popupView.findViewById(R.id.btnPauseExitToMainScreen);// 退出游戏返回主界面
        btnPauseExitToMainScreen.setOnClickListener(buttonClickListener);
    }
    /**
     * A loaded ad is kept in interstitialAd. Once it is dismissed, or if it fails to show, the
     * field is cleared and the win popup is shown, so a finished game still gets it. A failed load
     * leaves the field null, and the next new game tries again.
     */
    private void loadInterstitialAd(){
        String adUrl= "YOUR_INTERSTITIAL_AD_UNIT_ID";

        a.a(this, adUrl, new com.google.android.gms.ads.f_2.a().c(),
                new com.google.android.gms.ads.b0.b() {
                    @Override
                    public void b(a ad) {
                        interstitialAd = ad;
                        Log.i("TAG", "onAdLoaded");

                        interstitialAd.b(new l() {
                            @Override
                            public void d() {
                                Log.d("TAG", "The ad was shown.");
                            }

                            @Override
                            public void b(com.google.android.gms.ads.a adError) {
                                // Called when fullscreen content failed to show.
                                Log.d("TAG", "The ad failed to show.");
                                interstitialAd = null;
                                showFinishDialog();
                            }

                            @Override
                            public void a() {
                                // Called when the ad is dismissed: it is used up.
                                interstitialAd = null;
                                showFinishDialog();
                            }


                        });
                    }

                    @Override
                    public void a(m loadAdError) {
                        // Handle the error
                        Log.d("TAG", loadAdError.c());
                        interstitialAd = null;
                    }
                });
    }
    /**
     * Requests an ad only when none is held. A successful load stores it in rewardedAd, where
     * showRewardedAd and the btnHint check find it; a failed load leaves the field null. It is
     * called from onCreate and again after a shown ad is dismissed.
     */
    private void loadRewardedAd() {
        if (rewardedAd == null) {
            String adUnitId = "YOUR_REWARDED_AD_UNIT_ID";

            com.google.android.gms.ads.f0.b.a(this,adUnitId, new com.google.android.gms.ads.f_2.a().c(),
                    new com.google.android.gms.ads.f0.c_2() {
                        @Override
                        public void a(m loadAdError) {
                            Log.d("TAG", loadAdError.c());
                            rewardedAd = null;
                            rewardAdLoading = false;


                        }

                        @Override
                        public void b(com.google.android.gms.ads.f0.b ad) {
                            rewardedAd = ad;
                            Log.d("TAG", "onAdLoaded");
                            rewardAdLoading = false;
                        }
                    });
        }
    }

    /**
     * Hides notes that clash with digits already on the board. First, each placed digit d hides
     * note d in every cell of its row and column. Then, for each cell, the digits placed in its
     * 3x3 box are gathered and those notes are hidden in all nine cells of the box. Because the
     * box pass runs once per cell, each box is processed nine times with the same result. Every
     * shown digit must be 1 to 9, since it indexes noteTextViews.
     */
    private void removeRelatedNotes() {//如果选中的单元格有相关的值

        for (int m = 1; m < 10; m++) {//处理横向和纵向下残留的note
            for (int n = 1; n < 10; n++) {
                String sSelectedCell = cellTextViews[m][n].getText().toString();//选中的值
                if (sSelectedCell.length() > 0) {
                    for (int k = 1; k < 10; k++) { // vertical
                        noteTextViews[m][k][Integer.valueOf(sSelectedCell)].setVisibility(View.INVISIBLE);
                        noteTextViews[k][n][Integer.valueOf(sSelectedCell)].setVisibility(View.INVISIBLE);
                    }
                }
            }
        }

        for (int m = 1; m < 10; m++) {//处理小框中的note
            for (int n = 1; n < 10; n++) {
                String sSelectedCellInMiniGrid = "";
                String sValue = "";
                //获取小框的起始位置值
                int iMiniGridStartPoint_Y = m - ((m - 1) % 3);
                int iMiniGridStartPoint_X = n - ((n - 1) % 3);

                for (int k = 0; k < 3; k++) {//y
                    for (int l = 0; l < 3; l++) {//x
                        // k and l each run from 0 to 2, so all nine cells of the box are read
                        // whichever one serves as the row offset.
                        sValue = cellTextViews[iMiniGridStartPoint_Y + l][iMiniGridStartPoint_X + k].getText().toString();
                        if(sValue.length()>0)
                        {
                            sSelectedCellInMiniGrid = sSelectedCellInMiniGrid + sValue;//选中的值
                        }
                    }
                }

                for (int k = 0; k < 3; k++) {//y
                    for (int l = 0; l < 3; l++) {//x
                        for (int s = 1; s < 10; s++) {//处理去除相关note
                            if (sSelectedCellInMiniGrid.contains(String.valueOf(s))) {
                                noteTextViews[iMiniGridStartPoint_Y + l][iMiniGridStartPoint_X + k][s].setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a random row from the table for the current mode, decodes both columns, and starts a
     * new game by setting the current grid equal to the puzzle. The solution goes to answerText
     * and the puzzle to both questionText and answerResultText. A mode not listed, such as the
     * GAME_EASY default, uses the level 0 table.
     */
    private void loadPuzzle() {
        // The spaces around the table name keep it separated from the words around it in the
        // concatenated SQL.
        String puzzle_table = " sudoku_level_0 ";
        if(GameData.gameMode.equals("MASTER")) {
            puzzle_table = " sudoku_level_4 ";
        } else if(GameData.gameMode.equals("DIFFICULT")) {
            puzzle_table = " sudoku_level_3 ";
        } else if(GameData.gameMode.equals("HARD")) {
            puzzle_table = " sudoku_level_2 ";
        } else if(GameData.gameMode.equals("NORMAL")) {
            puzzle_table = " sudoku_level_1 ";
        } else if(GameData.gameMode.equals("EASY")) {
            puzzle_table = " sudoku_level_0 ";
        }
        // The rowid ranges from 1 to GameData.puzzleCount, which onCreate sets to 50000.
        int iPuzzleNumber = randomInRange(1,GameData.puzzleCount);

        StringBuffer bufQuery = new StringBuffer();
        bufQuery.delete(0, bufQuery.length()); // 버퍼를 삭제한다.
        // 이제 필요한 쿼리문을 추가한다.
        StringBuffer bufQuery2 = bufQuery.append(
                "Select sudoku_solve_AES , sudoku_puzzle_AES "+
                        "from " + puzzle_table
                        +" Where rowid = "+ Integer.toString(iPuzzleNumber));
        try
        {
            Cursor cursor =  GameData.database.rawQuery(bufQuery2.toString(), null);
            // When no row matches, the GameData strings keep their old values and nothing is
            // saved.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();

                do {
                    String sTarget_1 = cursor.getString(0);
                    String sTarget_2 = cursor.getString(1);

                    // Each column holds Base64 text. The decoded bytes go to GameData.decryptAes,
                    // and its result is read as UTF-8.
                    byte[] encryptedBytes = Base64.decode(sTarget_1.getBytes("UTF-8"), Base64.DEFAULT);
                    byte[] KEY = "1234567890abcdef".getBytes("UTF-8");
                    byte[] IV = "12345678901234567890123456789012".getBytes("UTF-8");
                    byte[] sBuffer = GameData.decryptAes(KEY, IV, encryptedBytes);
                    String sSource = new String(sBuffer, "UTF-8");

                    encryptedBytes = Base64.decode(sTarget_2.getBytes("UTF-8"), Base64.DEFAULT);
                    KEY = "1234567890abcdef".getBytes("UTF-8");
                    IV = "12345678901234567890123456789012".getBytes("UTF-8");
                    sBuffer = GameData.decryptAes(KEY, IV, encryptedBytes);
                    String sQuestion = new String(sBuffer, "UTF-8");

                    GameData.answerText = sSource;
                    GameData.questionText = sQuestion;
                    // The player's grid starts as a copy of the puzzle, so a fresh game shows only
                    // the given digits.
                    GameData.answerResultText = sQuestion;

                }while(cursor.moveToNext());
                // Saved once after the loop. A rowid matches at most one row, so the values saved
                // are that row's.
                saveProgress();
            }
            cursor.close();
        }
        catch (Exception er) {
            er.getMessage().toString();
            er.printStackTrace();
            // The rethrown exception is caught again only when it is an
            // UnsupportedEncodingException. Any other kind, such as a runtime exception from the
            // query, leaves loadPuzzle.
            try {
                throw er;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns a value from min to max inclusive: the range is max - min + 1 and nextInt gives 0 to
     * range - 1, so 1 and 50000 give 1 to 50000. Each call builds a new Random seeded with the
     * current millisecond.
     */
    private int randomInRange(int min, int max) {
        long startTime = System.currentTimeMillis();
        Random random = new Random();
        random.setSeed(startTime);
        int range = max - min + 1;
        int randomNumber = random.nextInt(range);

        return min + randomNumber;

    }

    /**
     * Pausing also saves elapsedSeconds as GAME_TIME_SEC, so the restored time is the value at the
     * last pause. Resuming saves nothing.
     */
    private void setTimerPaused(Boolean bPaused) {
        isPaused = bPaused;

        if(bPaused)
        {
            //save elapsed time
            getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                    .putInt("GAME_TIME_SEC", elapsedSeconds)
                    .apply();
        }

    }
    /**
     * Looks up the 81 cell views, the nine notes of each cell and both keypads by generated names,
     * and fills in the matching BoardState fields. cells must already hold BoardState objects,
     * which onCreate creates just before this call. Each cell shows its column number until
     * loadBoardState replaces it. Every cell and keypad view gets a non-null tag, because onClick
     * calls getTag().toString().
     */
    private void initGridViews()
    {
        // One LayoutParams with a 1-pixel margin is shared by all 81 cells.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int iGap = 1;
        layoutParams.setMargins(iGap,iGap,iGap,iGap);

        for (int k = 1; k < 10; k++) {
            for (int l = 1; l < 10; l++) {
                String viewName = "txtAns_"+k+"_"+l;
                int viewId= getResources().getIdentifier(viewName, "id", getPackageName());
                cellTextViews[k][l]=(TextView)findViewById(viewId);
                cellTextViews[k][l].setOnClickListener(this);
                cellTextViews[k][l].setLayoutParams(layoutParams);
                // The "row_col" tag matches the id suffix, so txtAns_4_7 gets "4_7".
                cellTextViews[k][l].setTag(k + "_" + l);
                cellTextViews[k][l].setGravity(Gravity.CENTER);
                cellTextViews[k][l].setText(Integer.toString(l));
                cellTextViews[k][l].setTextColor(Color.BLACK);
                cellTextViews[k][l].setTextSize(24);
                cellTextViews[k][l].setIncludeFontPadding(false);
                cellTextViews[k][l].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_gray));
                cellTextViews[k][l].getBackground().setAlpha(0);

                cells[k][l].row = k;
                cells[k][l].column=l;
                cells[k][l].viewId=viewId;
                cells[k][l].columnText=Integer.toString(l);
                cells[k][l].noteText="";
                cells[k][l].viewName=viewName;

                for (int m = 1; m < 10; m++) {//init 3 * 3 note
                    String noteViewName = "txtNote_"+k+"_"+l+"_"+m;
                    int noteViewId= getResources().getIdentifier(noteViewName, "id", getPackageName());

                    noteTextViews[k][l][m]=(TextView)findViewById(noteViewId);
                    noteTextViews[k][l][m].setText(Integer.toString(m));
                    noteTextViews[k][l][m].setTag(Integer.toString(m));
                    noteTextViews[k][l][m].setVisibility(View.INVISIBLE);
                    noteTextViews[k][l][m].setGravity(Gravity.CENTER);
                    noteTextViews[k][l][m].setTextSize(11);
                    noteTextViews[k][l][m].setTextColor(Color.BLACK);
                    noteTextViews[k][l][m].setIncludeFontPadding(false);

                    cells[k][l].setNoteFlag(m,false);
                    cells[k][l].setNoteViewId(m,noteViewId);
                    cells[k][l].setNoteLabel(m,Integer.toString(m));
                }
            }
        }

        String sAnswerInputId = "";
        for (int k = 1; k < 10; k++) {
            sAnswerInputId = "txtAns_input_" + k;
            int resourceId = getResources().getIdentifier(sAnswerInputId, "id", getPackageName());
            answerInputViews[k] = (TextView) findViewById(resourceId);
            // The keypad views also route to this activity's onClick, which tells them apart from
            // cells by their resource names.
            answerInputViews[k].setOnClickListener(this);
            answerInputViews[k].setTag("");
            answerInputViews[k].setTextColor(getResources().getColor(R.color.md_blue_900));

            sAnswerInputId = "txtAns_note_" + k;
            resourceId = getResources().getIdentifier(sAnswerInputId, "id", getPackageName());
            answerNoteViews[k] = (TextView) findViewById(resourceId);
            answerNoteViews[k].setOnClickListener(this);
            answerNoteViews[k].setTag("");
            answerNoteViews[k].setTextColor(getResources().getColor(R.color.md_orange_A700));
        }
    }
    /**
     * The five toolbar icons all go to buttonClickListener, which branches on the view id.
     */
    private void initIconButtons() {
        pauseIcon = (ImageView) findViewById(R.id.btnPause);
        pauseIcon.setOnClickListener(buttonClickListener);

        hintIcon = (ImageView) findViewById(R.id.btnHint);
        hintIcon.setOnClickListener(buttonClickListener);

        eraseIcon = (ImageView) findViewById(R.id.btnErase);
        eraseIcon.setOnClickListener(buttonClickListener);

        notesAllIcon = (ImageView) findViewById(R.id.btnNotesAllShow);
        notesAllIcon.setOnClickListener(buttonClickListener);

        radarIcon = (ImageView) findViewById(R.id.btnRelationRadar);
        radarIcon.setOnClickListener(buttonClickListener);

    }
    /**
     * Copies the three GameData strings into cells and views in row-major order, so cell (k,l)
     * reads index (k-1)*9 + (l-1); cell (2,3) reads index 11. Each string must hold at least 81
     * characters, or substring throws.
     */
    private void loadBoardState() {
        int iIndex = 0;
        for (int k = 1; k < 10; k++) {
            for (int l = 1; l < 10; l++) {
                String sSolution = GameData.answerText.substring(iIndex, iIndex + 1);
                String sQuestion = GameData.questionText.substring(iIndex, iIndex + 1);
                String sCurrent = GameData.answerResultText.substring(iIndex, iIndex + 1);

                cells[k][l].puzzleDigit = sQuestion;
                cells[k][l].solutionDigit = sSolution;
                cells[k][l].currentDigit = sCurrent;
                // Marks a cell holding a puzzle digit as given.
                if(!sQuestion.equals("0")) {
                    cells[k][l].given = true;
                }

                String sCurrentAnswer = GameData.answerResultText.substring(iIndex, iIndex + 1);
                if(sCurrentAnswer.equals("0")) {//如果原有答案为空值
                    cellTextViews[k][l].setText("");
                    cellTextViews[k][l].getBackground().setAlpha(0);//清空值并显示相应颜色
                } else {
                    cellTextViews[k][l].setText(sCurrentAnswer);
                    cellTextViews[k][l].getBackground().setAlpha(255);
                }

                cellTextViews[k][l].setTag(k + "_" + l);

                // While the current grid still equals the puzzle, as right after a new game or a
                // restart, every digit is black. Otherwise player digits are checked against the
                // solution and colored blue or red.
                if(!GameData.questionText.equals(GameData.answerResultText)) {
                    if(sQuestion.equals("0")) {
                        if (!sSolution.equals(sCurrent))
                        {
                            if(GameData.wrongAnswerInRed) {
                                cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_red_800));
                            } else {
                                cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_blue_800));
                            }

                        } else {
                            cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_blue_800));
                        }
                    }
                } else {
                    cellTextViews[k][l].setTextColor(getResources().getColor(R.color.md_black_1000));
                }


                for (int m = 1; m < 10; m++) {//3*3 note
                    noteTextViews[k][l][m].setVisibility(View.INVISIBLE);
                }

                iIndex++;//next unit
            }
        }
    }
    /**
     * Joins every currentDigit in row-major order into the string that is compared with answerText
     * to detect a win, and saves it. Call it after updateAnswerState, so that empty cells add "0"
     * and the string stays 81 characters long.
     */
    private void saveAnswerResult() {
        String sResult = "";
        for (int k = 1; k < 10; k++) {
            for (int l = 1; l < 10; l++) {
                sResult = sResult + cells[k][l].currentDigit;
            }
        }
        GameData.answerResultText = sResult;
        getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                .putString("sudoku_answer_result", sResult)
                .apply();
    }
    /**
     * Stores each visible note as "row,col,digit;". Notes 5 at (1,2) and 9 at (3,3) give
     * "1,2,5;3,3,9;".
     */
    private void saveNotes() {
        SharedPreferences.Editor editor = getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit();
        // This empty write is replaced by the full list written at the end.
        editor.putString("NOTE","").apply();
        String sNotes = "";
        for (int k = 1; k < 10; k++) {
            for (int l = 1; l < 10; l++) {
                for (int m = 1; m < 10; m++) {
                    int iPossibleValue = noteTextViews[k][l][m].getVisibility();
                    if(iPossibleValue==View.VISIBLE) {
                        String noteText = String.valueOf(k)+","+String.valueOf(l)+","+String.valueOf(m)+";";
                        sNotes = sNotes + noteText;
                    }
                }
            }
        }

        getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                .putString("NOTE", sNotes)
                .apply();
    }
    /**
     * Turns on each stored note. For example, "2,4,7;" splits into the single entry "2,4,7" and
     * shows note 7 of cell (2,4). Each entry must hold three comma-separated numbers from 1 to 9,
     * as saveNotes and onClick write them. Notes that are not listed keep their current
     * visibility.
     */
    private void restoreNotes() {
        String sAllNotes = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("NOTE","");

        if(sAllNotes.length()>0) {
            String[] noteArray = sAllNotes.split(";");

            for(int k=0;k<noteArray.length;k++) {
                String data = noteArray[k].replace(";","");
                String[] single = data.split(",");
                String sIdName = "txtNote_"+single[0]+"_"+single[1]+"_"+single[2];
                int iRow = Integer.parseInt(single[0]);
                int iCol = Integer.parseInt(single[1]);
                int iNoteValue = Integer.parseInt(single[2]);
                int viewId= getResources().getIdentifier(sIdName, "id", getPackageName());
                noteTextViews[iRow][iCol][iNoteValue]=(TextView)findViewById(viewId);
                noteTextViews[iRow][iCol][iNoteValue].setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Stores the three game strings. onCreate reads them back and only loads a new puzzle when the
     * stored solution is empty.
     */
    private void saveProgress() {
        getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                .putString("sudoku_answer", GameData.answerText)
                .putString("sudoku_questions", GameData.questionText)
                .putString("sudoku_answer_result", GameData.answerResultText)
                .apply();
    }
    /**
     * Ends a won game: the stored notes are cleared and no single game is on. The interstitial is
     * shown if one is loaded; otherwise the win popup opens directly.
     */
    private void finishWonGame()
    {
        getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putString("NOTE", "").apply();

        GameData.singlePlayOn = Boolean.FALSE;

        if (interstitialAd != null) {
            interstitialAd.d(MainActivity.this);
        } else {
            showFinishDialog();
        }
    }
    /**
     * Fills the win popup with the difficulty label and the timer text, adds one to the finish
     * counter for the current mode, and shows the popup centered on the content view. A mode not
     * listed counts under FINISH_TIMES_EASY. A stored 4 becomes 5.
     */
    private void showFinishDialog()
    {
        levelText.setText(getDifficultyLabel());
        useTimeText.setText(timerText.getText().toString());

        String sFinishTimes="FINISH_TIMES_EASY";
        if(GameData.gameMode.equals("EASY")) {
            sFinishTimes = "FINISH_TIMES_EASY";
        } else if(GameData.gameMode.equals("NORMAL")) {
            sFinishTimes = "FINISH_TIMES_NORMAL";
        } else if(GameData.gameMode.equals("HARD")) {
            sFinishTimes =  "FINISH_TIMES_HARD";
        } else if(GameData.gameMode.equals("DIFFICULT")) {
            sFinishTimes = "FINISH_TIMES_DIFFICULT";
        } else if(GameData.gameMode.equals("MASTER")) {
            sFinishTimes = "FINISH_TIMES_MASTER";
        }

        int iTotalTimes =getSharedPreferences("ek_config", Context.MODE_PRIVATE).getInt(
                sFinishTimes,
                0)+1;

        getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                .putInt(sFinishTimes,iTotalTimes)
                .apply();

        // context holds this activity, so the cast succeeds, and the popup is anchored to the
        // activity's content view.
        final Window activityWindow = ((Activity) context).getWindow();
        final View layout = activityWindow.getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
        finishPopup.showAtLocation(layout, Gravity.CENTER_HORIZONTAL, 0, 0);
    }
    /**
     * Rebuilds every cell's currentDigit from its shown text, using "0" for an empty cell, so the
     * model matches what the player sees.
     */
    private void updateAnswerState() {
        StringBuilder result = new StringBuilder();
        for (int k = 1; k < 10; k++) {
            for (int l = 1; l < 10; l++) {
                String value = cellTextViews[k][l].getText().toString();
                if (value.length() == 0) {
                    value = "0";
                }
                result.append(value);

                cells[k][l].currentDigit = value;
            }
        }
    }
    /**
     * Collapses the input area to zero height. showInputArea restores it.
     */
    private void hideInputArea() {
        ViewGroup.LayoutParams layoutParams = inputNoteArea.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width=  screenWidth;
        inputNoteArea.setLayoutParams(layoutParams);
    }

    private void showInputArea() {
        ViewGroup.LayoutParams layoutParams = inputNoteArea.getLayoutParams();
        // 200 dp converted to pixels: at a density of 2.75 this gives 550 pixels, truncated to an
        // int.
        int height = (int)(200 * getResources().getDisplayMetrics().density);
        layoutParams.height = height;
        layoutParams.width=  screenWidth;
        inputNoteArea.setLayoutParams(layoutParams);
    }
    private void hideBluetoothList() {
        layoutParams = bluetoothListLayout.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width=  screenWidth;
        bluetoothListLayout.setLayoutParams(layoutParams);
    }
    private void showBluetoothList() {
        layoutParams = bluetoothListLayout.getLayoutParams();
        // 100 is applied in pixels, not converted from dp.
        layoutParams.height = 100;
        layoutParams.width=  screenWidth;
        bluetoothListLayout.setLayoutParams(layoutParams);
    }

    private void hideTestSend() {
        ViewGroup.LayoutParams layoutParams = testSendLayout.getLayoutParams();
        layoutParams.height = 0;
        layoutParams.width=  screenWidth;
        testSendLayout.setLayoutParams(layoutParams);
    }

    /**
     * Does nothing when no ad is loaded. Otherwise it sets the full-screen callbacks and shows the
     * ad. After the ad is dismissed a new one is requested, while a failure to show only clears
     * the field.
     */
    private void showRewardedAd() {
        if (rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }

        rewardedAd.b(new l() {
            @Override
            public void a() {
                // Called when ad is dismissed.
                rewardedAd = null;
                Log.d("TAG", "onAdDismissedFullScreenContent");
                loadRewardedAd();
            }

            @Override
            public void b(com.google.android.gms.ads.a adError) {
                // Called when ad fails to show.
                Log.d("TAG", "onAdFailedToShowFullScreenContent");
                rewardedAd = null;
            }

            @Override
            public void d() {
                Log.d("TAG", "onAdShowedFullScreenContent");
            }
        });

        rewardedAd.c(this, new q() {
            @Override
            public void a(com.google.android.gms.ads.f0.a rewardItem) {

                // Handle the reward.
                Log.d("TAG", "The user earned the reward.");
                String rewardType = rewardItem.a();
                // Only a reward of type Single_Game_Hint counts. It adds ten hints and records one
                // ad view for today, so 0 hints become 10.
                if(rewardType.equals("Single_Game_Hint")) {
                    int iHintCount = updateHintCount(10);
                    updateAdShowCount(1);
                    hintCountText.setText(String.valueOf(iHintCount));
                }
            }
        });
    }

    /**
     * Handles the toolbar icons and every popup button by view id. Opening the pause or config
     * popup pauses the timer, which saves the seconds; closing it through continue or the config
     * exit resumes the timer.
     */
    public View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AudioManager audioManager;
            int iVolumeLevel;
            float volumeLog,streamVolumeCurrent,streamVolumeMax;
            androidx.appcompat.app.AlertDialog.Builder dialogBuilder;

            int iResourceId = v.getId();
            switch (iResourceId) {
                case R.id.btnConfigMenu://MainMenu Popup
                    // The stored settings are pushed into the switches. setChecked fires a switch
                    // listener only when the state changes, and that listener saves the same value
                    // again.
                    Boolean bSoundOn=getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_SOUND_EFFECT", true);
                    GameData.soundEffectOn = bSoundOn;
                    soundSwitch.setChecked(bSoundOn);

                    Boolean bTimerOn=getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_TIMER_COUNT", true);
                    GameData.timerCountOn = bTimerOn;
                    timerSwitch.setChecked(bTimerOn);

                    final View layout = ((Activity) context).getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
                    configPopup.showAtLocation(layout, Gravity.CENTER_HORIZONTAL, 0, 0);

                    setTimerPaused(true);
                    break;
                case R.id.btnPauseExitToMainScreen:
                    dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);

                    dialogBuilder.setTitle("Info..");
                    dialogBuilder.setMessage(getResources().getString(R.string.Msg_Back_to_main_menu));
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.Btn_Text_Ok),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pausePopup.dismiss();

                            // The game is marked as still in progress and saved. The timer was
                            // already paused and saved when the pause popup opened.
                            GameData.singlePlayOn = Boolean.TRUE;
                            getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                                    .putBoolean("GAME_SINGLE_ON", GameData.singlePlayOn)
                                    .apply();
                            Intent intent = new Intent(getApplicationContext(), SinglePlayMenuActivity.class);
                            startActivity(intent);
                            MainActivity.this.finish();
                        }
                    });
                    dialogBuilder.setNegativeButton(getResources().getString(R.string.Btn_Text_Cancel),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialogBuilder.show();
                    break;

                case R.id.btnBackToMainMenu://Finish Popup
                    dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);

                    dialogBuilder.setTitle("Info..");
                    dialogBuilder.setMessage(getResources().getString(R.string.Msg_Back_to_main_menu));
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.Btn_Text_Ok),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishPopup.dismiss();

                            // The finished game is marked as no longer in progress before leaving.
                            GameData.singlePlayOn = Boolean.FALSE;
                            getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                                    .putBoolean("GAME_SINGLE_ON", GameData.singlePlayOn)
                                    .apply();

                            setTimerPaused(true);

                            Intent intent = new Intent(getApplicationContext(), SinglePlayMenuActivity.class);
                            startActivity(intent);
                            MainActivity.this.finish();
                        }
                    });
                    dialogBuilder.setNegativeButton(getResources().getString(R.string.Btn_Text_Cancel),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialogBuilder.show();
                    break;

                case R.id.btnPauseToContinue://continue game
                    pausePopup.dismiss();

                    setTimerPaused(false);

                    break;
                case R.id.btnPauseToRestarts://restart game
                    dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);

                    dialogBuilder.setTitle("Info..");
                    dialogBuilder.setMessage(getResources().getString(R.string.Msg_Start_New_Game));
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.Btn_Text_Ok),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pausePopup.dismiss();

                            // A restart keeps the same puzzle. The current grid is reset to the
                            // puzzle, the stored notes are cleared, everything is saved, the board
                            // is redrawn, and the timer restarts from 0. The zero is only saved at
                            // the next pause.
                            GameData.answerResultText = GameData.questionText;

                            getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putString("NOTE", "").apply();
                            saveProgress();

                            loadBoardState();
                            elapsedSeconds = 0;
                            setTimerPaused(false);
                        }
                    });
                    dialogBuilder.setNegativeButton(getResources().getString(R.string.Btn_Text_Cancel),new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    dialogBuilder.show();

                    break;
                case R.id.btnConfigToSingleMenu: {//back to main menu
                    // Pausing first saves the elapsed seconds, before the activity finishes.
                    setTimerPaused(true);
                    Intent intent = new Intent(getApplicationContext(), SinglePlayMenuActivity.class);
                    startActivity(intent);
                    MainActivity.this.finish();
                    break;
                }

                case R.id.btnConfigExit://resume game
                    configPopup.dismiss();

                    setTimerPaused(false);

                    break;
                case R.id.btnPause://Pause Game
                    final View layout_config = ((Activity) context).getWindow().getDecorView().findViewById(Window.ID_ANDROID_CONTENT);
                    pausePopup.showAtLocation(layout_config, Gravity.CENTER_HORIZONTAL, 0, 0);

                    setTimerPaused(true);

                    break;
                case R.id.btnReSetNewGame://start a new game
                    // Starts a new game: the timer restarts at 0, and the selection is cleared so
                    // the toolbar needs a fresh tap. The game is saved as in progress, a new
                    // puzzle is loaded and drawn, and a new interstitial is requested if the last
                    // one was used.
                    finishPopup.dismiss();
                    elapsedSeconds = 0;
                    setTimerPaused(false);

                    selectedRow = 0;
                    selectedCol = 0;
                    GameData.singlePlayOn = Boolean.TRUE;

                    getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                            .putBoolean("GAME_SINGLE_ON", GameData.singlePlayOn)
                            .apply();

                    loadPuzzle();
                    loadBoardState();
                    if (interstitialAd == null) {
                        loadInterstitialAd();
                    }
                    break;
                case R.id.btnRelationRadar:
                    // Flips the stored radar setting, which defaults to on.
                    // relationRadarOn holds the new state and is saved below.
                    GameData.relationRadarOn = !getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_RELATION_RADAR", true);

                    if(GameData.relationRadarOn) {
                        radarIcon.setImageResource(R.drawable.baseline_radar_black_36_purple);
                        if(selectedRow == 0) {
                            break;
                        }
                        if(selectedCol == 0) {
                            break;
                        }

                        int iPossibleValue = 0;
                        String sAnswerText = cellTextViews[selectedRow][selectedCol].getText().toString();

                        // When the selected cell holds a digit, every cell whose note for that
                        // digit is visible gets an opaque blue border.
                        if(sAnswerText.length() > 0) {
                            for (int m = 1; m < 10; m++) {
                                for (int n = 1; n < 10; n++) {
                                    iPossibleValue = noteTextViews[m][n][Integer.valueOf(sAnswerText)].getVisibility() ;
                                    if(iPossibleValue==View.VISIBLE) {
                                        cellTextViews[m][n].getBackground().setAlpha(255);
                                        cellTextViews[m][n].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_blue));
                                    }
                                }
                            }
                        }
                    } else {
                        radarIcon.setImageResource(R.drawable.baseline_radar_black_36);
                        for (int m = 1; m < 10; m++) {
                            for (int n = 1; n < 10; n++) {
                                // Turning the radar off makes the background transparent only for
                                // empty cells; filled cells keep theirs.
                                if(cellTextViews[m][n].getText().toString().length()==0) {
                                    cellTextViews[m][n].getBackground().setAlpha(0);
                                }
                            }
                        }
                    }

                    getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit()
                            .putBoolean("GAME_RELATION_RADAR",GameData.relationRadarOn)
                            .apply();

                    break;
                case R.id.btnHint: {
                    // A hint needs a selected cell, and a cell holding a puzzle digit is left
                    // unchanged.
                    if(selectedRow == 0 && selectedCol == 0) {
                        String sNotification = getString(R.string.Please_select_the_cell_you_want_to_prompt);
                        Toast.makeText(MainActivity.this, sNotification,Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String sQuestion = cells[selectedRow][selectedCol].puzzleDigit;
                    if(!sQuestion.equals("0")) break;//题目中有的话则不做

                    audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    iVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);//0-7
                    streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
                    mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.crrect_answer1);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    streamVolumeCurrent = iVolumeLevel;
                    // The volume follows the notification stream level. With a maximum of 7, level
                    // 3 gives 1 - log 4 / log 7, about 0.29; level 6 gives 1 - 0 = 1; and level 0
                    // gives 0.
                    volumeLog = (float) (Math.log(streamVolumeMax - streamVolumeCurrent) / Math.log(streamVolumeMax));
                    mediaPlayer.setVolume(1 - volumeLog, 1 - volumeLog);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            try
                            {
                                player.stop();
                                player.release();
                                mediaPlayer = null;
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                    // Passing 0 reads today's count without changing it. On a new day the count is
                    // back to 10.
                    int iHintCount =updateHintCount(0);

                    // With no hints left, a loaded rewarded ad is offered for ten more. When no ad
                    // is loaded, a toast explains and nothing changes.
                    if(iHintCount==0) {
                        if (rewardedAd == null) {
                            Log.d("TAG", "The rewarded ad wasn't ready yet.");
                            Toast.makeText(MainActivity.this, getResources().getString(R.string.txt_Ad_failed_to_load), Toast.LENGTH_SHORT).show();
                            return;
                        }

                        androidx.appcompat.app.AlertDialog.Builder dialogBuilder_Ad = new androidx.appcompat.app.AlertDialog.Builder(MainActivity.this);
                        dialogBuilder_Ad.setTitle("Info..");
                        dialogBuilder_Ad.setMessage(getResources().getString(R.string.txt_Watch_the_video_to_get_10_tips));
                        dialogBuilder_Ad.setPositiveButton(getResources().getString(R.string.Btn_Text_Ok),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showRewardedAd();
                            }
                        });
                        dialogBuilder_Ad.setNegativeButton(getResources().getString(R.string.Btn_Text_Cancel),new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        dialogBuilder_Ad.show();

                        return;
                    }

                    // One hint is spent. The solution digit is written into the cell, recorded and
                    // saved before the new count is shown.
                    iHintCount = updateHintCount(-1);

                    String sCorrectAnswer=cells[selectedRow][selectedCol].solutionDigit;
                    cellTextViews[selectedRow][selectedCol].setText(sCorrectAnswer);
                    cellTextViews[selectedRow][selectedCol].setTextColor(getResources().getColor(R.color.md_blue_800));

                    updateAnswerState();
                    saveAnswerResult();

                    hintCountText.setText(String.valueOf(iHintCount));

                    // A hint that fills the last cell wins the game, as a typed digit does.
                    if(GameData.answerResultText.equals(GameData.answerText)) {
                        finishWonGame();
                    }

                    break;
                }
                // For an empty cell, clears all its notes and stores the notes. For a filled cell,
                // only a player digit is removed and a given digit stays, and the state is saved.
                case R.id.btnErase: {//erase the selected cell
                    if(selectedRow == 0 || selectedCol == 0) {
                        break;
                    }

                    String textCell=cellTextViews[selectedRow][selectedCol].getText().toString();
                    if(textCell.equals("")) {
                        for (int k = 1; k < 10; k++) {
                            noteTextViews[selectedRow][selectedCol][k].setVisibility(View.INVISIBLE);
                        }
                        saveNotes();
                    } else {
                        if(cells[selectedRow][selectedCol].puzzleDigit.equals("0")) {
                            cellTextViews[selectedRow][selectedCol].setText("");
                        }

                        updateAnswerState();
                        saveAnswerResult();

                    }
                    break;
                }
                case R.id.btnNotesAllShow: {//show note
                    // The order matters: fillPossibleNotes adds candidates from rows and columns,
                    // removeRelatedNotes then drops every note that clashes with a placed digit in
                    // its row, column or box, and saveNotes stores the result.
                    fillPossibleNotes();
                    removeRelatedNotes();
                    saveNotes();
                    break;
                }
            }

        }
    };//button click end

    /**
     * Sets up the screen in a fixed order: settings, context, popups, sizes, the Bluetooth or
     * INTERNET extras, the cell models and views, the database, the saved game, notes, ads, the
     * hint count, and last the timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        o.a(this, new com.google.android.gms.ads.a0.c_2() {
            @Override
            public void a(com.google.android.gms.ads.a0.b initializationStatus) {
            }
        });

        GameData.soundEffectOn = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_SOUND_EFFECT", true);
        GameData.timerCountOn = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_TIMER_COUNT", true);
        GameData.relationRadarOn = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getBoolean("GAME_RELATION_RADAR", true);
        getSupportActionBar().hide();
        // Upper bound for the random row that loadPuzzle picks.
        GameData.puzzleCount = 50000;

        GameData.playMode=getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("PLAY_MODE", "SINGLE");

        // Must be set before the popups are built, since they inflate with context.
        context = MainActivity.this;

        createFinishPopup();
        createPausePopup();
        createConfigPopup();

        screenWidth= getScreenWidth();
        getScreenHeight();
        // The grid is a square 32 pixels narrower than the screen: a 1080-pixel screen gives 1048,
        // and each band and box is 1048 / 3 = 349.
        int iGridRowWidth = screenWidth - 32;
        int iGridRowHeight = screenWidth - 32;
        int iMiniGridCellWidth = (iGridRowWidth / 3);
        int iMiniGridCellHeight = (iGridRowHeight / 3);

        inputNoteArea = (LinearLayout) findViewById(R.id.lineLayoutInputNoteArea);
        // The input area starts collapsed and is opened by showInputArea once the board is set up.
        hideInputArea();

        bluetoothListLayout = (RelativeLayout) findViewById(R.id.relBluetoothListDevices);
        hideBluetoothList();

        listenButton = (Button)findViewById(R.id.listen);
        sendButton = (Button)findViewById(R.id.send);
        writeMsgEdit = (EditText)findViewById(R.id.writeMsg);
        listDevicesButton = (Button)findViewById(R.id.listDevices);
        deviceListView = (ListView)findViewById(R.id.listview);
        bluetoothStatusText = (TextView) findViewById(R.id.bluetoothStatus);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        testSendLayout = (RelativeLayout) findViewById(R.id.reltestSend);
        // The test send panel is collapsed to zero height in every mode.
        hideTestSend();
        bluetoothConfigLayout = (RelativeLayout) findViewById(R.id.relBluetoothConfig);
        float dpValue = 48.0F;
        // Only BLUETOOTH mode gives the connection bar a height of 48 dp and wires its buttons.
        // Other modes give the bar a height of 0.
        if(GameData.playMode.equals("BLUETOOTH")) {
            bluetoothAdapter=BluetoothAdapter.getDefaultAdapter();
            // If the adapter is off, the system is asked to turn it on. The buttons are wired
            // either way.
            if(!bluetoothAdapter.isEnabled()){
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent,bluetoothRequestCode);
            }

            setupBluetoothButtons();
        } else {
            dpValue = 0;
        }

        ViewGroup.LayoutParams configParams = bluetoothConfigLayout.getLayoutParams();
        float density = getResources().getDisplayMetrics().density;
        int height = (int)(dpValue * density);


        configParams.height = height;
        configParams.width=  screenWidth;
        bluetoothConfigLayout.setLayoutParams(configParams);

        bluetoothListLayout = (RelativeLayout) findViewById(R.id.relBluetoothListDevices);
        // 注册广播接收器，监听蓝牙状态的变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(bluetoothReceiver, filter);

        // INTERNET mode only: databaseRef is assigned. Once the task from mAuth.g() completes
        // successfully, databaseChangeListener is passed to databaseRef.e(...).b(...); its
        // callbacks read a snapshot value into a local and log errors.
        if(GameData.playMode.equals("INTERNET")){

            FirebaseAuth mAuth = FirebaseAuth.getInstance();

            databaseRef = com.google.firebase.database.f_2.b().e().e("sudoku_fight");
            mAuth.g().addOnCompleteListener(this, new com.google.android.gms.tasks.OnCompleteListener<Object>(){
                @Override
                public void onComplete(com.google.android.gms.tasks.Task<Object> task) {
                    if(task.isSuccessful()) {
                        com.google.firebase.database.l databaseChangeListener = new com.google.firebase.database.l() {
                            @Override
                            public void a(com.google.firebase.database.c_2 dataSnapshot) {
                                String  server_game_data_string= dataSnapshot.g().toString();
                            }

                            @Override
                            public void b(com.google.firebase.database.b error) {
                                Log.d("onDataChange", error.c().toString());
                            }
                        };
                        databaseRef.e("sudoku_fight").b(databaseChangeListener);
                    }
                }
            });

        }
        gridLayout = (LinearLayout) findViewById(R.id.lineLayoutGrid_all);
        ViewGroup.LayoutParams gridLayoutParams = gridLayout.getLayoutParams();
        // The grid is sized as a square first, then its bands and boxes through resizeRows and
        // resizeMiniGrids.
        gridLayoutParams.height = iGridRowHeight;
        gridLayoutParams.width = iGridRowWidth;
        gridLayout.setLayoutParams(gridLayoutParams);
        resizeRows(iMiniGridCellHeight,iGridRowWidth);
        resizeMiniGrids(iMiniGridCellHeight,iMiniGridCellWidth);
        // The BoardState objects must exist before initGridViews writes their fields.
        for (int k = 1; k < 10; k++) {
            for (int l = 1; l < 10; l++) {
                cells[k][l] = new BoardState();
            }
        }

        initGridViews();
        timerText=(TextView)findViewById(R.id.txtTime);
        hintCountText=(TextView)findViewById(R.id.txtHintCount);

        // One LayoutParams with a 1-pixel margin is shared by all 81 inner box layouts.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int iGap = 1;
        layoutParams.setMargins(iGap,iGap,iGap,iGap);

        for(int k = 1; k < 10; k++) {
            for(int l = 1; l < 10; l++) {
                String viewName = "lineLayoutMinigrid_"+k+"_"+l+"_all";
                int viewId= getResources().getIdentifier(viewName, "id", getPackageName());
                miniGridLayouts[k][l] = (LinearLayout) findViewById(viewId);
                miniGridLayouts[k][l].setLayoutParams(layoutParams);
                miniGridLayouts[k][l].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_gray));
            }
        }

        for(int k = 1; k < 10; k++) {//9 grid
            for(int l = 1; l < 10; l++) {
                for(int m = 1; m < 4; m++) {//3 rows
                    String viewName = "lineLayoutMinigridRow_"+k+"_"+l+"_"+m;
                    int viewId= getResources().getIdentifier(viewName, "id", getPackageName());

                    miniGridRowLayouts[k][l][m] = (LinearLayout) findViewById(viewId);
                    ViewGroup.LayoutParams rowLayoutParams = miniGridRowLayouts[k][l][m].getLayoutParams();
                    // The params object is edited in place: a 349-pixel box gives 116 pixels per
                    // cell and 38 per note row.
                    int iSingleGridHeight = iMiniGridCellHeight / 3;
                    rowLayoutParams.height = iSingleGridHeight / 3;
                }
            }
        }

        initIconButtons();

        ImageView btnConfigMenu = (ImageView) findViewById(R.id.btnConfigMenu);
        btnConfigMenu.setOnClickListener(buttonClickListener);

        // Read from "remove_ad", with "N" when nothing is stored.
        GameData.promoEnabled = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("remove_ad","N");

        int versionCode = getAppVersionCode(this);
        int iAndroidVersion = getAndroidMajorVersion();
        GameData.androidMajorVersion = iAndroidVersion;

        try{
            // The bundled database is copied only when assetExists returns false, so an existing
            // copy is kept.
            if(!assetExists(GameData.databaseName)){
                copyAssetDatabase(GameData.databaseName, true);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            GameData.databasePath = getDatabasePath(GameData.databaseName).getPath();
            GameData.database = openOrCreateDatabase(GameData.databasePath, Context.MODE_PRIVATE, null);
            // Write-ahead logging is turned off on API 28 and up.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){GameData.database.disableWriteAheadLogging(); }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without a stored mode the default is "GAME_EASY", which the mode checks treat as the
        // easy fallback.
        GameData.gameMode = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("GAME_MODE", "GAME_EASY");

        GameData.answerText = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("sudoku_answer", "");
        GameData.questionText = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("sudoku_questions", "");
        GameData.answerResultText = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("sudoku_answer_result", "");

        // An empty stored solution means there is no saved game, so a fresh puzzle is loaded and
        // saved first.
        if(GameData.answerText.length()==0) {
            loadPuzzle();
        }

        showInputArea();

        loadBoardState();
        // After loadBoardState, which hides every note.
        restoreNotes();
        if(GameData.relationRadarOn) {
            radarIcon.setImageResource(R.drawable.baseline_radar_black_36_purple);
        } else {
            radarIcon.setImageResource(R.drawable.baseline_radar_black_36);
        }

        if (interstitialAd == null) {
            loadInterstitialAd();
        }

        if (rewardedAd == null) {
            loadRewardedAd();
        }

        // Shows today's remaining hints without changing them.
        int iHintCount = updateHintCount(0);
        hintCountText.setText(String.valueOf(iHintCount));

        // The saved seconds are loaded before the timer is unpaused and its thread started, so
        // counting resumes from the last pause.
        loadElapsedTime();

        setTimerPaused(false);

        updateHintCount(0);
        updateAdShowCount(0);

        Runnable runnable = new TimerRunnable();
        timerThread = new Thread(runnable);
        timerThread.start();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Interrupting ends TimerRunnable's loop. The receiver registered in onCreate is released
        // here.
        timerThread.interrupt();
        unregisterReceiver(bluetoothReceiver);
    }

    /**
     * Each lifecycle step sends a short text over an open link. A peer running this code shows
     * that text as a toast through code 5.
     */
    @Override
    protected void onPause(){
        super.onPause();
        String msg = "onPause";
        if(connectedThread !=null){
            connectedThread.write(msg.getBytes());
        }

    }

    @Override
    protected void onResume(){
        super.onResume();
        String msg = "onResume";
        if(connectedThread !=null){
            connectedThread.write(msg.getBytes());
        }
    }

    @Override
    protected void onStart(){
        super.onStart();
        String msg = "onResume";
        if(connectedThread !=null){
            connectedThread.write(msg.getBytes());
        }
    }

    @Override
    protected void onStop(){
        super.onStop();
        String msg = "onStop";
        if(connectedThread !=null){
            connectedThread.write(msg.getBytes());
        }
    }

    /**
     * Returns the package's versionCode, or 0 when the package lookup fails.
     */
    public int getAppVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return code;
    }

    /**
     * Copies the named asset into the app's database folder through GameData.copyStream. The
     * folder path is the database path with "/" plus the name removed, and mkdir creates it when
     * missing. With overwriteExist the copy always happens. Returns true unless an exception was
     * thrown.
     */
    public boolean copyAssetDatabase(String assetName, boolean overwriteExist){
        AssetManager am = this.getAssets();
        boolean result = false;

        InputStream isDataBase = null;

        String dbPath = "";

        try {
            isDataBase  = am.open(assetName);
            dbPath = getDatabasePath(assetName).getPath();

            String dbPathDir = dbPath.replace("/"+assetName,"");


            File dbFilePath = new File(dbPathDir);
            try {
                if(!dbFilePath.exists()){
                    dbFilePath.mkdir();
                }
            } catch (Exception e) {

            }


            File file = new File(dbPath);
            if(overwriteExist){
                GameData.copyStream(isDataBase, new FileOutputStream(file));
            }

            if(file.exists() == false){
                GameData.copyStream(isDataBase, new FileOutputStream(file));
            }

            Thread.sleep(100);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
    /**
     * Called once a second from the timer thread. The work is posted to the main thread, so
     * elapsedSeconds and isPaused are read and changed on the same thread as the button handlers.
     * While paused, neither the count nor the display changes. Errors are ignored.
     */
    public void refreshTimerDisplay() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TextView timer = (TextView) findViewById(R.id.txtTime);
                    if (!isPaused) {
                        elapsedSeconds++;
                        timer.setText(formatElapsedTime(elapsedSeconds));
                    }
                } catch (Exception er) {

                }
            }
        });
    }
    /**
     * Handles taps on cells and on both keypads. A cell tap selects the cell, redraws the board
     * with the cell's own digit as the highlight, and clears clashing notes. A note key toggles
     * that note in the selected cell. A digit key places, replaces or clears the digit, checks it,
     * and may end the game.
     */
    @Override
    public void onClick(View v) {
        // Only TextViews are registered with this listener, so the cast succeeds.
        TextView textView = (TextView) v;
        String sInput = textView.getText().toString();
        String sTag = textView.getTag().toString();

        String resName = v.getResources().getResourceName(v.getId());
        if(resName.contains("txtAns_input") || resName.contains("txtAns_note")) {

        } else {
            // The row and column come from the resource name: "com.ek.sudoku:id/txtAns_4_7"
            // becomes "4_7", which splits into row 4 and column 7. The names must keep this
            // package and pattern.
            String[] aParts = resName.replace("com.ek.sudoku:id/txtAns_", "").split("_");
            String sRowIndex = "";
            String sColIndex = "";

            for (int i = 0; i < aParts.length; i++) {
                sRowIndex = aParts[0];
                sColIndex = aParts[1];
            }

            int iRowIndex = Integer.parseInt(sRowIndex);
            int iColIndex = Integer.parseInt(sColIndex);

            selectedRow = iRowIndex;
            selectedCol = iColIndex;
            selectedCell = textView;

            // sInput is the tapped cell's own text, so equal digits elsewhere are highlighted,
            // while an empty cell highlights nothing.
            refreshBoard(textView,sInput, iRowIndex, iColIndex);

            removeRelatedNotes();
            return;
        }

        int iSelectedRow = selectedRow;
        int iSelectedCol = selectedCol;

        if(iSelectedRow == 0 || iSelectedCol == 0) {//未选中单元格
            return;
        }

        int iPossibleValue = 0;
        if(resName.contains("txtAns_note")) {//在note框选择值

            // Notes go only into non-given cells. Adding or removing a note also clears the cell's
            // shown digit.
            String sPuzzleDigit = cells[iSelectedRow][iSelectedCol].puzzleDigit;

            if(!sPuzzleDigit.equals("0")) return;

            cellTextViews[iSelectedRow][iSelectedCol].getBackground().setAlpha(255);
            cellTextViews[iSelectedRow][iSelectedCol].setText("");
            cellTextViews[iSelectedRow][iSelectedCol].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_orange));

            // The note digit is the id suffix: "com.ek.sudoku:id/txtAns_note_9" gives 9, and the
            // stored entry for cell (3,3) is then "3,3,9;".
            String sTempNoteValue = resName.replace("com.ek.sudoku:id/txtAns_note_","");
            iPossibleValue = noteTextViews[iSelectedRow][iSelectedCol][Integer.parseInt(sTempNoteValue)].getVisibility() ;

            String sNoteEntry = String.valueOf(iSelectedRow)+","+String.valueOf(iSelectedCol)+","+sTempNoteValue+";";
            // A visible note is removed and a hidden one is added.
            if(iPossibleValue==View.VISIBLE) {
                String sNotes = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("NOTE", "");
                sNotes = sNotes.replace(sNoteEntry,"");
                getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putString("NOTE", sNotes).apply();

                noteTextViews[iSelectedRow][iSelectedCol][Integer.parseInt(sTempNoteValue)].setVisibility(View.INVISIBLE);
            } else {
                String sNotes = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("NOTE", "");
                sNotes = sNotes + sNoteEntry;
                getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putString("NOTE", sNotes).apply();

                noteTextViews[iSelectedRow][iSelectedCol][Integer.parseInt(sTempNoteValue)].setVisibility(View.VISIBLE);
            }

            return;
        }

        if(resName.contains("txtAns_input")) {//键盘输入
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int iVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION);//0-7
            float streamVolumeMax = audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
            float streamVolumeCurrent, volumeLog;

            // A given cell cannot be changed. With sound on, a short blip plays.
            String sPuzzleDigit = cells[iSelectedRow][iSelectedCol].puzzleDigit;
            if(!sPuzzleDigit.equals("0")) {//选中单元格不是空

                if (GameData.soundEffectOn) {
                    mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.blip04);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    streamVolumeCurrent = iVolumeLevel;
                    volumeLog = (float) (Math.log(streamVolumeMax - streamVolumeCurrent) / Math.log(streamVolumeMax));
                    mediaPlayer.setVolume(1 - volumeLog, 1 - volumeLog);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            try {
                                player.stop();
                                player.release();
                                mediaPlayer = null;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                return;
            }

            if (cellTextViews[iSelectedRow][iSelectedCol].getText().toString().length() > 0) {
                // Typing the digit already in the cell clears it, and the state is saved.
                if (sInput.equals(cellTextViews[iSelectedRow][iSelectedCol].getText().toString())) {//same value again clears the cell
                    cells[iSelectedRow][iSelectedCol].currentDigit = "";

                    cellTextViews[iSelectedRow][iSelectedCol].setText("");
                    cellTextViews[iSelectedRow][iSelectedCol].getBackground().setAlpha(255);
                    cellTextViews[iSelectedRow][iSelectedCol].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_orange));
                    updateAnswerState();
                    saveAnswerResult();
                    return;
                }
            }

            // Placing a digit removes all nine notes of the cell, both on screen and from the
            // stored string, one entry at a time.
            String sNotes = getSharedPreferences("ek_config", Context.MODE_PRIVATE).getString("NOTE", "");
            for(int k=1;k<10;k++) {
                noteTextViews[iSelectedRow][iSelectedCol][k].setVisibility(View.INVISIBLE);
                sNotes = sNotes.replace(iSelectedRow+","+iSelectedCol+","+String.valueOf(k)+";","");
            }
            getSharedPreferences("ek_config", Context.MODE_PRIVATE).edit().putString("NOTE", sNotes).apply();

            cellTextViews[iSelectedRow][iSelectedCol].getBackground().setAlpha(255);
            cellTextViews[iSelectedRow][iSelectedCol].setText(sInput);

            String sSolution = cells[iSelectedRow][iSelectedCol].solutionDigit;

            // The model and the saved string are updated before the win check reads
            // answerResultText.
            updateAnswerState();
            saveAnswerResult();

            cellTextViews[iSelectedRow][iSelectedCol].setTextColor(getResources().getColor(R.color.md_blue_800));
            cellTextViews[iSelectedRow][iSelectedCol].setBackground(ContextCompat.getDrawable(context, R.drawable.border_shape_blue));

            // A correct digit wins the game when the whole current grid equals the solution;
            // otherwise a sound plays. A wrong digit plays a blip and is drawn in dark red.
            if(sInput.equals(sSolution)) {
                if(GameData.answerResultText.equals(GameData.answerText)) {//Congratulations! You win!
                    finishWonGame();
                } else {
                    if (GameData.soundEffectOn) {
                        mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.crrect_answer2);
                        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        streamVolumeCurrent = iVolumeLevel;
                        volumeLog = (float) (Math.log(streamVolumeMax - streamVolumeCurrent) / Math.log(streamVolumeMax));
                        mediaPlayer.setVolume(1 - volumeLog, 1 - volumeLog);
                        mediaPlayer.start();
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer player) {
                                try
                                {
                                    player.stop();
                                    player.release();
                                    mediaPlayer = null;
                                }
                                catch(Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }
            } else {
                if (GameData.soundEffectOn) {
                    mediaPlayer = MediaPlayer.create(MainActivity.this, R.raw.blip04);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    streamVolumeCurrent = iVolumeLevel;
                    volumeLog = (float) (Math.log(streamVolumeMax - streamVolumeCurrent) / Math.log(streamVolumeMax));
                    mediaPlayer.setVolume(1 - volumeLog, 1 - volumeLog);
                    mediaPlayer.start();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            try
                            {
                                player.stop();
                                player.release();
                                mediaPlayer = null;
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                cellTextViews[iSelectedRow][iSelectedCol].setTextColor(getResources().getColor(R.color.md_red_900));
            }
            // refreshBoard restyles the board around the input digit and the selected cell, and
            // removeRelatedNotes clears the notes the new digit rules out.
            refreshBoard(selectedCell,sInput, iSelectedRow, iSelectedCol);
            removeRelatedNotes();
            return;
        }

        refreshBoard(selectedCell,sInput, iSelectedRow, iSelectedCol);
        removeRelatedNotes();
    }

}
