/*
 * Keeps one background connection to a fixed TCP host and port, sends queued JmpMessage objects as
 * UTF-8 JSON, and cuts the incoming character stream into brace-delimited JSON messages. run
 * loops: tryOpen connects or waits up to ReConctInterval. Each select then wakes on readable data
 * or on addOutMessage's wakeup, reads and dispatches input, and drains the out queue.
 * handlerMessage turns Connect, Login, Arrived and Logout replies into the connected and logined
 * flags and listener calls. The thread is its own listener, so a successful Connect sends the
 * login for a stored userID, and Arrived messages go to the UI Handler.
 */
package com.rensavio.client.socket;

import android.os.Handler;
import android.os.Message;

import com.rensavio.client.JCCActivity;
import com.rensavio.client.thread.MessageObject;
import com.rensavio.client.thread.RensaVioMessage;
import com.rensavio.client.utils.RainbowLogger;
import com.rensavio.client.utils.ValueUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

public class SocketThread extends Thread implements JmpListener {
    //接收缓冲区大小
    public static int ReceiveSize = 2048;
    //重新连接循环间隔
    public static int ReConctInterval = 60000;
    //当前登录用户
    String userID;
    /**
     * opened means tryOpen connected and registered the channel, connected means the server
     * accepted Connect, and logined means it accepted Login. close clears all three.
     */
    boolean opened = false;
    boolean connected = false;
    boolean logined = false;
    boolean running = false;
    /**
     * Remaining reconnect wait in milliseconds. Volatile because wakeup sets it from another
     * thread while tryOpen counts it down.
     */
    volatile int countDown = -1;
    /**
     * Channel, selector, key and address are replaced by each tryOpen attempt and released by
     * close.
     */
    SocketChannel channel;
    Selector selector;
    SelectionKey selKey;
    InetSocketAddress address;
    /**
     * Allocated per connection; it keeps undecoded trailing bytes between reads.
     */
    ByteBuffer inByteBuffer;
    /**
     * Characters of the message being read, starting at its opening brace. Each unquoted '{'
     * replaces it.
     */
    StringBuffer inputChars;
    /**
     * Inside a quoted value of the current message (and just after a backslash there): braces
     * there are text, not framing.
     */
    boolean inQuote, escaped;
    //传送编解码，编写码器
    Charset charset;
    CharsetEncoder encoder;
    CharsetDecoder decoder;
    //等待输出消息
    LinkedBlockingQueue<JmpMessage> waittingOut;
    //监听
    JmpListener listener;
    // 主线程消息回调句柄
    Handler svcHandler;


    /**
     * initials all of parametes
     */
    public SocketThread(Handler uiHandler) {
        this.setName("Jmp_Client_SocketThread");
        // run keeps looping and reconnecting for as long as this stays true.
        running = true;
        charset = Charset.forName("UTF-8");//选定编解码utf8码书
        encoder = charset.newEncoder();//初始化编码器
        /****编码器对畸形或者映射问题的处理,经过该步以后可以取得一致的二进制utf8****/
        encoder.onMalformedInput(CodingErrorAction.REPLACE);
        encoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        decoder = charset.newDecoder();
        /****编码器对畸形或者映射问题的处理****/
        decoder.onMalformedInput(CodingErrorAction.REPLACE);
        decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
        // The queue is unbounded, so put in addOutMessage does not block the caller.
        waittingOut = new LinkedBlockingQueue<JmpMessage>();
        // Events from handlerMessage and close come back to this object's own callbacks.
        listener = this;
        this.svcHandler = uiHandler;
    }//end constructor

    public void doClientUserJmpLogin(Message msg) {
        // The user is stored even while not connected; the login is then sent from onConnected
        // once the server's Connect reply succeeds.
        userID = msg.getData().getString("LoginUserID");
        if (connected) {
            doLogin();
        }
    }

    public void doClientUserJmpLogout(Message msg) {
        if (connected) {
            doLogOut();
        }
        // Cleared only after doLogOut has formatted it into the message contents. After a
        // reconnect, onConnected then finds no user and sends no login.
        userID = null;
    }

    private void doLogin() {
        // Once a Login reply has set logined, further calls queue nothing. For user "u1" the
        // contents are "u1,Android,1".
        if (!ValueUtil.isEmpty(userID) && !logined) {
            JmpMessage jmpMsg = new JmpMessage();
            jmpMsg.setOpeType(OpeTypes.Login);
            jmpMsg.setContents(String.format("%s,%s,%d", userID, "Android", 1));
            addOutMessage(jmpMsg);
        }
    }

    private void doLogOut() {
        // Queued only while a successful Login reply is in effect; the contents match the login
        // format.
        if (!ValueUtil.isEmpty(userID) && logined) {
            JmpMessage jmpMsg = new JmpMessage();
            jmpMsg.setOpeType(OpeTypes.Logout);
            jmpMsg.setContents(String.format("%s,%s,%d", userID, "Android", 1));
            addOutMessage(jmpMsg);
        }
    }

    public void doSendJmpMessage(String to, String msgStr) {
        // Messages are dropped without notice unless logged in. A null msgStr is formatted as the
        // text "null".
        if (logined) {
            JmpMessage jmpMsg = new JmpMessage();
            jmpMsg.setOpeType(OpeTypes.Send);
            jmpMsg.setTo(to);
            jmpMsg.setContents(String.format("%s", msgStr));
            addOutMessage(jmpMsg);
        }
    }


    public void addOutMessage(JmpMessage jmpMsg) {
        try {
            // The put comes before wakeup, so the message stays queued even if wakeup throws
            // because no selector exists yet. The next writeOutMessage drains it.
            waittingOut.put(jmpMsg);
            selector.wakeup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络管理线程TCP客户端提供的功能如下
     * <p>
     * 1。持续尝试和服务器取得连接
     * 1.1。定义重新连接循环的间隔，同时提供唤醒的能力
     * 2。不能取得连接，或者连接断开通知
     * 3。提供异步的收发功能
     */
    public void run() {
        // Each pass either retries the connection or handles one select round. Any exception in a
        // round closes the connection, so the next pass reconnects.
        while (running) {
            if (!opened) tryOpen();
            if (opened) {
                try {
                    // Blocks until the channel is readable or addOutMessage calls wakeup, so
                    // queued output is not held back waiting for input.
                    selector.select();
                    Iterator<SelectionKey> skeys = selector.selectedKeys().iterator();
                    while (skeys.hasNext()) {
                        SelectionKey skey = skeys.next();
                        // The selector never clears its selected-key set itself, and a key left
                        // there would be handled again on the next round.
                        skeys.remove();
                        if (skey.isReadable()) {
                            readInMessage();
                        }
                    }
                    // Runs after every select, including wakeups with no readable key, so messages
                    // queued by other threads get written.
                    this.writeOutMessage();
                } catch (Exception e) {
                    close();
                }
            }//end if
        }//end while
    }//end run

    /**
     * 重置定时时时间，使线程进入必然重连的流程
     */
    synchronized public void wakeup() {
        // Synchronized with the decrement in tryOpen, so this -1 cannot be overwritten by a
        // decrement in progress. The wait loop then exits at its next check, within about 10 ms.
        countDown = -1;
    }

    /**
     * try open and wait if it failed
     */
    void tryOpen() {
        try {
            // A new selector is opened each attempt because close closes the previous one.
            selector = Selector.open();
            //社交服务器连接地址（域名+端口）
            String addressStr[] = "jmp.example:4728".split(":");
            address = new InetSocketAddress(addressStr[0],
                    ValueUtil.parseInt(addressStr[1]));
            channel = SocketChannel.open();
            // The connect runs while the channel is still blocking, so it returns only when
            // connected or throws. Non-blocking mode is set afterwards.
            channel.socket().connect(address);
            channel.socket().setReceiveBufferSize(ReceiveSize);
            channel.configureBlocking(false);
            selKey = channel.register(selector, SelectionKey.OP_READ);
            // Fresh input buffer and quote state per connection, so a quote left open by a dropped
            // connection cannot hide braces on the new one.
            inByteBuffer = ByteBuffer.allocate(ReceiveSize);
            inQuote = escaped = false;
            opened = true;

            // A Connect request with the host as to. A Connect reply with result 1 sets connected
            // and triggers login through onConnected.
            JmpMessage jmpMsg = new JmpMessage();
            jmpMsg.setOpeType(OpeTypes.Connect);
            jmpMsg.setTo(addressStr[0]);
            waittingOut.add(jmpMsg);
            // Written here because the loop's next select blocks until input arrives or a wakeup
            // occurs.
            this.writeOutMessage();
        } catch (Exception e) {
            // The selector and channel opened for this try are closed before the wait.
            close();
            try {
                // Waits 60000 ms in 10 ms steps, about 6000 sleeps, unless wakeup sets countDown
                // to -1 first.
                countDown = ReConctInterval;
                while (countDown >= 0) {
                    Thread.sleep(10);
                    synchronized (this) {
                        countDown -= 10;
                    }
                }
            } catch (Exception ignored) {
            }
            RainbowLogger.error(e);
        }
    }//end tryOpen

    /**
     * read input text to inputChars as streaming from a server
     * characters to searching some draft parts then assemble
     * them to a message.
     */
    synchronized private void readInMessage() {
        try {
            // The buffer keeps the bytes of a character cut by the previous read; this read appends.
            int readlen = channel.read(inByteBuffer);//填入ByteBuffer
            // A negative count means the server ended the stream; close resets the flags, and the
            // loop below is skipped.
            if (readlen < 0) this.close();
            while (readlen > 0) {
                decoder.reset();
                inByteBuffer.flip();//置位限制，置零定位
                // UTF-8 decoding yields at most one char per byte, so a buffer four times the byte
                // count cannot fill.
                CharBuffer chbuf = CharBuffer.allocate(
                        inByteBuffer.remaining()*4);//4xchars for hole sbc/dbc case
                // With endOfInput false, a trailing incomplete byte sequence is left in
                // inByteBuffer for the next read instead of being replaced.
                decoder.decode(inByteBuffer, chbuf, false);
                if (chbuf.remaining() > 0) {
                    chbuf.flip();
                    char chars[] = new char[chbuf.remaining()];
                    chbuf.get(chars);
                    for (char ch : chars) {
                        // '{' starts a fresh buffer; '}' completes and dispatches the message;
                        // inside a quoted value both are text.
                        if (inQuote) {
                            inputChars.append(ch);
                            // Example: in "a\"}b" the backslash sets escaped, the next quote is
                            // kept as text and clears it, and the '}' stays text, so the message
                            // does not end there.
                            if (escaped) escaped = false;
                            else if (ch == '\\') escaped = true;
                            else if (ch == '"') inQuote = false;
                        } else if (ch == '{') {//消息开始取得下一个消息
                            // Any text collected since the last '}' (such as whitespace between
                            // messages) is discarded here.
                            inputChars = new StringBuffer();
                            inputChars.append(ch);
                        } else if (ch == '}') {//消息结束，发送到处理函数
                            inputChars.append(ch);
                            RainbowLogger.info("Message readed(Thread:" + Thread.currentThread().getId() + "):" + inputChars);
                            JmpMessage jmpMsg =
                                    JmpMessage.readValue(inputChars.toString());
                            // Handled on this socket thread, so the listener callbacks run here,
                            // not on the UI thread.
                            this.handlerMessage(jmpMsg);
                        } else {//消息进行中,继续取字符
                            inputChars.append(ch);
                            if (ch == '"') inQuote = true;
                        }//end if
                    }//end for
                }//end if chbuf.remaining>0
                // Undecoded bytes of a cut character stay at the front for the next read.
                inByteBuffer.compact();
                // Reads until the non-blocking channel returns 0 (no more bytes waiting) or -1.
                readlen = channel.read(inByteBuffer);
            }//end while readlen >0
        } catch (IOException e) {
            this.close();
            RainbowLogger.error(e);
        }//end try
    }//end readInMessage

    /**
     * 处理收到的消息，交由应用层监听器处理
     *
     * @param jmpMsg 内存socket服务器消息结构
     */
    private void handlerMessage(JmpMessage jmpMsg) {
        // Replies are matched by opeType. A failed Connect reply only calls onDisconnected; it
        // neither closes the channel nor changes the flags.
        if (jmpMsg.getOpeType().equals(OpeTypes.Connect)) {
            if (jmpMsg.getResult() == 1) {
                connected = true;
                listener.onConnected();
            } else {
                listener.onDisconnected();
            }
        }
        if (jmpMsg.getOpeType().equals(OpeTypes.Login)) {
            if (jmpMsg.getResult() == 1) {
                logined = true;
                listener.onLoginSucceeded();
            } else {
                listener.onLoginFailed();
            }
        }
        if (jmpMsg.getOpeType().equals(OpeTypes.Arrived)) {
            //只有收到消息才提示
            if (jmpMsg.getResult() == 1) {
                listener.onMessageReceived(jmpMsg);
            }
        }
        if (jmpMsg.getOpeType().equals(OpeTypes.Logout)) {
            // A failed Logout reply leaves logined set.
            if (jmpMsg.getResult() == 1) {
                logined = false;
                listener.onLogout();
            }
        }

    }//end handlerMessage

    /**
     * 输出等待队列中的所有消息
     */
    synchronized private void writeOutMessage() {
        try {
            // Drains the queue until poll returns null. Being synchronized like readInMessage, a
            // write never overlaps a read on the channel.
            while (true) {
                JmpMessage jmpMsg = waittingOut.poll();
                if (jmpMsg == null) return;
                encoder.reset();
                String chars = JmpMessage.writeValueAsString(jmpMsg);
                RainbowLogger.info("Message writed(Thread:" + Thread.currentThread().getId() + "):" + chars);
                // The encoder's REPLACE setting turns unencodable chars, such as an unpaired
                // surrogate, into replacement bytes instead of an error.
                ByteBuffer buffer = encoder.encode(CharBuffer.wrap(chars));//输出缓存
                encoder.flush(buffer);//编码器内部缓存刷新到buffer中
                // A non-blocking write may take only part of the buffer; the rest is written after.
                while (buffer.hasRemaining()) channel.write(buffer);//通道写入
            }//end while
        } catch (IOException e) {
            this.close();
            RainbowLogger.error(e);
        }
    }//end writeOutMessage

    /**
     * close a socket channel and listener onDisconnect event
     */
    private void close() {
        try {
            // The inner catches cover a channel or selector that is null or already closed, as
            // after a failed tryOpen, so the flags are still reset. With opened false, run calls
            // tryOpen on its next pass.
            if (selKey != null) selKey.cancel();
            try {
                channel.close();
            } catch (Exception ignored) {
            }
            try {
                selector.close();
            } catch (Exception ignored) {
            }
            opened = false;
            connected = false;
            logined = false;
            // Here the listener is this thread, whose onDisconnected does nothing.
            listener.onDisconnected();
        } catch (Exception e) {
            RainbowLogger.error(e);
        }
    }//end close

    @Override
    public void onConnected() {
        // Called from handlerMessage on a successful Connect reply, so a userID stored earlier
        // gets its login queued.
        doLogin();
    }

    /**
     * Login results, logout and disconnect need no extra work here; handlerMessage or close
     * already updated the flags.
     */
    @Override
    public void onLoginSucceeded() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onMessageReceived(JmpMessage msg) {
        // sendMessageToUI posts this object only when its needHandler flag is set.
        MessageObject msgObject = new MessageObject(false);
        msgObject.obj0 = msg;
        // The activity current at arrival time travels with the message to the UI side.
        msgObject.srcActivity = JCCActivity.current;
        sendMessageToUI(msgObject, RensaVioMessage.DoSocketMessageArrived);
    }

    @Override
    public void onMessageSended(JmpMessage msg) {
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * 向UI发送消息(如果需要的话)
     *
     * @param messageObject 消息包装对象
     * @param messageType   消息类型
     */
    private void sendMessageToUI(MessageObject messageObject, int messageType) {
        if (messageObject.needHandler) {
            // obtainMessage binds the Message to svcHandler, so sendToTarget queues it on that
            // Handler's thread, with what carrying the message type.
            Message message = svcHandler.obtainMessage();
            message.what = messageType;
            message.obj = messageObject;
            message.sendToTarget();
        }//end if
    }//end sendMessageToUI
}//end SocketThread
