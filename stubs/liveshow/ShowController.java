/*
 * Stand-in for the live show controller: sends the 13-byte UDP multicast commands the app's
 * MulticastControlReceiver decodes, repeated at a fixed interval as a show controller does.
 * Packet: byte 0 track index, byte 1 command (0 stop and rewind, 1 pause, 2 play, 3 kill),
 * bytes 2-9 position in milliseconds (big-endian long), bytes 10-12 show id (ASCII, zero-padded).
 * While the command is 2 (play), the position sent advances with the time elapsed.
 *
 * usage: java liveshow.ShowController <group> <port> <showId> [track] [command] [positionMs]
 *                                     [intervalMs] [count]
 * Defaults: track 0, command 2, position 0, every 1000 ms, until stopped (count 0).
 */
package liveshow;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class ShowController {

    public static final int PACKET_LENGTH = 13;

    /**
     * Builds one command packet; show ids longer than 3 bytes are cut.
     */
    public static byte[] packet(String showId, byte track, byte command, long positionMillis) {
        final ByteBuffer buffer = ByteBuffer.allocate(PACKET_LENGTH);
        buffer.put(track);
        buffer.put(command);
        buffer.putLong(positionMillis);
        final byte[] id = showId.getBytes(StandardCharsets.US_ASCII);
        buffer.put(id, 0, Math.min(id.length, PACKET_LENGTH - 10));
        return buffer.array();
    }

    /**
     * Sends count packets (forever when count is 0), one every intervalMillis.
     */
    public static void run(InetAddress group, int port, String showId, byte track, byte command, long positionMillis,
                           long intervalMillis, int count) throws IOException, InterruptedException {
        try (MulticastSocket socket = new MulticastSocket()) {
            // TTL 0: the packets are looped back to this machine's receivers and never leave it
            socket.setTimeToLive(0);
            final long startedAt = System.currentTimeMillis();
            for (int sent = 0; count == 0 || sent < count; sent++) {
                final long position = command == 2
                        ? positionMillis + System.currentTimeMillis() - startedAt
                        : positionMillis;
                final byte[] data = packet(showId, track, command, position);
                socket.send(new DatagramPacket(data, data.length, group, port));
                System.out.println("show: " + showId + " | track: " + track + " | command: " + command + " | position: " + position);
                Thread.sleep(intervalMillis);
            }
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("usage: java liveshow.ShowController <group> <port> <showId> [track] [command] [positionMs] [intervalMs] [count]");
            System.exit(2);
        }
        run(InetAddress.getByName(args[0]),
                Integer.parseInt(args[1]),
                args[2],
                args.length > 3 ? Byte.parseByte(args[3]) : 0,
                args.length > 4 ? Byte.parseByte(args[4]) : 2,
                args.length > 5 ? Long.parseLong(args[5]) : 0,
                args.length > 6 ? Long.parseLong(args[6]) : 1000,
                args.length > 7 ? Integer.parseInt(args[7]) : 0);
    }
}
