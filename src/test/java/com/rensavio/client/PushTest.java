package com.rensavio.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rensavio.client.socket.JmpMessage;
import com.rensavio.client.socket.SocketThread;
import com.rensavio.client.thread.ThreadManager;
import com.rensavio.client.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Push messages over the socket (SocketThread against the stand-in JMP server). */
public class PushTest extends AppTestBase {

    /** The next JSON object from the stream. */
    static JSONObject read(Reader in) throws Exception {
        StringBuilder s = new StringBuilder();
        int ch;
        while ((ch = in.read()) != '{') assertTrue(ch != -1);
        s.append('{');
        while ((ch = in.read()) != '}') s.append((char) ch);
        return new JSONObject(s.append('}').toString());
    }

    @Test
    public void logsInShowsAMessageFromAnotherUserSendsOneAndLogsOut() throws Exception {
        // u-1004, whom no other test logs in to the socket, so no screen left by another test shows its messages
        MainActivity main = OrdersTest.login("13800000003").get();
        SocketThread socket = JCCApplication.instance.socketThread;
        assertTrue(waitFor(() -> ReflectionHelpers.<Boolean>getField(socket, "logined"), 5000));
        // another user, u-1002, on a client of its own
        try (Socket other = new Socket("localhost", 4728)) {
            other.setSoTimeout(5000);
            OutputStream out = other.getOutputStream();
            Reader in = new InputStreamReader(other.getInputStream(), StandardCharsets.UTF_8);
            out.write("{\"opeType\":\"Connect\"}{\"opeType\":\"Login\",\"contents\":\"u-1002,Android,1\"}".getBytes(StandardCharsets.UTF_8));
            assertEquals("Connect", read(in).getString("opeType"));
            assertEquals(1, read(in).getInt("result"));
            out.write("{\"opeType\":\"Send\",\"to\":\"u-1004\",\"contents\":\"今晚吃红烧肉吗\"}".getBytes(StandardCharsets.UTF_8));
            assertTrue(waitFor(() -> "新消息：今晚吃红烧肉吗".equals(ShadowToast.getTextOfLatestToast()), 5000));

            socket.doSendJmpMessage("u-1002", "好的，六点见");
            JSONObject arrived = read(in);
            assertEquals("Arrived", arrived.getString("opeType"));
            assertEquals("u-1004", arrived.getString("from"));
            assertEquals("好的，六点见", arrived.getString("contents"));
        }
        // logging out of the app logs out of the socket
        main.logout();
        assertTrue(waitFor(() -> !ReflectionHelpers.<Boolean>getField(socket, "logined"), 5000));
    }

    /** A message ends at its own closing brace, not at one in its text, and a character cut between two reads comes whole. */
    @Test
    public void readsBracesInTextAndCharactersCutBetweenReads() throws Exception {
        List<JmpMessage> arrived = new ArrayList<>();
        SocketThread reader = new SocketThread(ThreadManager.uiHandler) {
            @Override
            public void onMessageReceived(JmpMessage msg) {
                arrived.add(msg);
            }
        };
        byte[] bytes = "{\"opeType\":\"Arrived\",\"contents\":\"{红烧肉}\",\"result\":1}".getBytes(StandardCharsets.UTF_8);
        int cut = new String(bytes, StandardCharsets.UTF_8).indexOf('红') + 1; // one byte into 红
        try (ServerSocketChannel server = ServerSocketChannel.open().bind(new InetSocketAddress("localhost", 0));
             SocketChannel channel = SocketChannel.open(server.getLocalAddress());
             SocketChannel peer = server.accept()) {
            channel.configureBlocking(false);
            ReflectionHelpers.setField(reader, "channel", channel);
            ReflectionHelpers.setField(reader, "inByteBuffer", ByteBuffer.allocate(SocketThread.ReceiveSize));
            for (ByteBuffer part : new ByteBuffer[]{ByteBuffer.wrap(bytes, 0, cut), ByteBuffer.wrap(bytes, cut, bytes.length - cut)}) {
                peer.write(part);
                Thread.sleep(200);
                ReflectionHelpers.callInstanceMethod(reader, "readInMessage");
            }
        }
        assertEquals(1, arrived.size());
        assertEquals("{红烧肉}", arrived.get(0).getContents());
    }
}
