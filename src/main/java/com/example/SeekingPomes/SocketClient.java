/*
 * Sends the stored balance to a server on the same device, then subtracts the amount sent.
 * startClient is one self-contained exchange: connect, read Species from SCMX, send, subtract,
 * close. connect, sendMessage and disconnect split the same transfer over another port and
 * framing. They share the socket and outputStream fields and must be called in that order, because
 * sendMessage returns false while outputStream is null. The private jinbijiajian adds a delta to
 * row ID 1 without touching any view.
 */
package com.example.SeekingPomes;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketClient {
    private Socket socket;
    private DataOutputStream outputStream;

    /**
     * Uses a plain-text protocol on port 13131: the count as decimal digits plus a line
     * terminator, flushed by the autoflush PrintWriter. Coins are deducted only after println, and
     * only if the PrintWriter reports no write error. If the connection fails, the IOException
     * skips both the send and the deduction.
     */
    void startClient(Context activity) {
        String serverIp = "127.0.0.1"; // 服务器IP地址
        int serverPort = 13131; // 服务器端口号

        try {
            // This local socket is separate from the field that connect and disconnect use.
            Socket socket = new Socket(serverIp, serverPort);// 创建Socket连接到服务器
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);

            // The loop keeps the Species value of the last row read. If reading throws a
            // NullPointerException, the count sent stays 0.
            int jbsl=0;
            try {
                MyDatabaseHelper dbhelper=new MyDatabaseHelper(activity);
                SQLiteDatabase db = dbhelper.getWritableDatabase();
                Cursor cursor = db.query("SCMX", null, null, null, null, null, null);
                while (cursor.moveToNext()) {//判断游标是否为空
                    if (cursor != null){
                        jbsl = cursor.getInt(cursor.getColumnIndex("Species"));
                    }else {
                        cursor.close();
                        db.close();
                    }
                }
                cursor.close();
                db.close();
            }catch(NullPointerException e){
            }
            String jinbi= Integer.toString(jbsl);

            out.println(jinbi);//发送金币数

            // Subtracts exactly the amount sent; for example, sending "7" adds -7 to whatever row
            // ID 1 holds at that moment.
            int endjinbi=(jbsl)*-1;
            if (!out.checkError()) {
                jinbijiajian(activity,endjinbi);//扣除已发送的金币
            }
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    //连接到服务器
    public boolean connect() {
        String serverIp = "127.0.0.1"; // 服务器IP地址
        int serverPort = 12345; // 服务器端口号
        try {
            socket = new Socket(serverIp, serverPort);
            outputStream = new DataOutputStream(socket.getOutputStream());
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
    //发送消息
    public boolean sendMessage(Context activity) {
        try {
            if (outputStream != null) {
                int jbsl=0;
                try {
                    MyDatabaseHelper dbhelper=new MyDatabaseHelper(activity);
                    SQLiteDatabase db = dbhelper.getWritableDatabase();
                    Cursor cursor = db.query("SCMX", null, null, null, null, null, null);
                    while (cursor.moveToNext()) {//判断游标是否为空
                        if (cursor != null){
                            jbsl = cursor.getInt(cursor.getColumnIndex("Species"));
                        }else {
                            cursor.close();
                            db.close();
                        }
                    }
                    cursor.close();
                    db.close();
                }catch(NullPointerException e){
                }
                String jinbi= Integer.toString(jbsl);
                // writeUTF prefixes the digits with a two-byte length and writes them as modified
                // UTF-8, unlike the text line that startClient sends. The deduction follows only
                // if writing and flushing threw no IOException.
                outputStream.writeUTF(jinbi);
                outputStream.flush();
                int endjinbi=(jbsl)*-1;
                jinbijiajian(activity,endjinbi);//扣除已发送的金币
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return  false;
        }
    }
    //断开连接
    public void disconnect() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same read-then-update as MainActivity's method but with no label: it takes the Species value
     * of the last row read and writes that value plus i into row ID 1.
     */
    private void jinbijiajian(Context activity,int i) {
        try {
            int jbsl = 0;
            MyDatabaseHelper dbhelper = new MyDatabaseHelper(activity);
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            Cursor cursor = db.query("SCMX", null, null, null, null, null, null);
            while (cursor.moveToNext()) {//判断游标是否为空
                if (cursor != null) {
                    jbsl = cursor.getInt(cursor.getColumnIndex("Species"));
                } else {
                    cursor.close();
                    db.close();
                }
            }
            cursor.close();
            db.close();
            MyDatabaseHelper dbhelper2 = new MyDatabaseHelper(activity);
            SQLiteDatabase db2 = dbhelper2.getWritableDatabase();
            ContentValues valius = new ContentValues();
            valius.put("Species", jbsl + i);
            db2.update("SCMX", valius, "ID=?", new String[]{"1"});
            db2.close();
        } catch (NullPointerException e) {
        }
    }


}
