package io.calvaza.app.livetranslate.controls;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;
import android.util.Log;

import io.calvaza.app.mvp.livetranslate.ControlListener;
import io.calvaza.app.mvp.livetranslate.ControlReceiver;
import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class MulticastControlReceiver implements ControlReceiver, Runnable {

    private static final String TAG = "liveTranslate";

    private final byte[] BUFFER = new byte[13];

    private final Executor executor = Executors.newSingleThreadExecutor();

    private final LiveShowRepository liveShowRepository;

    private final WifiManager wifiManager;

    private InetAddress group;

    private ControlListener listener;

    private MulticastSocket socket;

    private WifiManager.MulticastLock multicastLock;

    private boolean isStarted;

    public MulticastControlReceiver(
            @NonNull LiveShowRepository liveShowRepository,
            @NonNull Context context) {

        this.liveShowRepository = liveShowRepository;

        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context
                .WIFI_SERVICE);
    }

    @Override
    public void init(ControlListener listener) {

        this.listener = listener;

        multicastLock = wifiManager.createMulticastLock("multicastLock");
        multicastLock.setReferenceCounted(true);
        multicastLock.acquire();

        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        try {

                            Log.i(TAG, "Initialising for " + liveShowRepository.getControlIp() + ":" + liveShowRepository.getControlPort());

                            group = InetAddress.getByName(liveShowRepository.getControlIp());
                            socket = new MulticastSocket(liveShowRepository.getControlPort());
                            socket.setSoTimeout((int) TimeUnit.SECONDS.toMillis(3));

                        } catch (IOException e) {
                            Log.e(TAG, "error initialising group.", e);
                        }
                    }
                }

        );
    }

    @Override
    public void start() {
        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!isStarted && socket != null) {
                            try {
                                Log.i(TAG, "starting.");

                                socket.joinGroup(group);

                                executor.execute(MulticastControlReceiver.this);

                                isStarted = true;
                            } catch (IOException e) {
                                Log.e(TAG, "error joining group.", e);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public void stop() {
        if (isStarted) {
            isStarted = false;

            executor.execute(
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Log.i(TAG, "stopping.");

                                socket.leaveGroup(group);
                            } catch (IOException e) {
                                Log.e(TAG, "error leaving group.", e);
                            }

                        }
                    }
            );
        }
    }

    @Override
    public void release() {
        isStarted = false;

        final WifiManager.MulticastLock lock = multicastLock;
        multicastLock = null;

        executor.execute(
                new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, MulticastControlReceiver.this + ":releasing.");

                        if (lock != null) {
                            lock.release();
                        }

                        if (socket != null) {
                            socket.close();
                            socket = null;
                        }
                    }
                }

        );
    }

    @Override
    public void run() {

        while (isStarted) {
            try {
                final DatagramPacket packet = new DatagramPacket(BUFFER, BUFFER.length);
                socket.receive(packet);

                final byte[] packetData = packet.getData();

                byte track = packetData[0];
                byte control = packetData[1];

                ByteBuffer bb = ByteBuffer.wrap(packetData, 2, 8);
                long position = bb.getLong();

                String showId = new String(Arrays.copyOfRange(packetData, 10, 13)).replace("\u0000", "");

                listener.onControlReceived(showId, track, control, position);

                Log.d(TAG, "show: " + showId + " | track: " + track + " | control: " + control + " | position: " + position);

            } catch (SocketTimeoutException e) {
                // Do nothing.
            } catch (IOException e) {
                Log.e(TAG, "error receiving data.", e);
            } catch (Exception e) {
                Log.e(TAG, "error ", e);
            }
        }
    }

}
