/*
 * Acts as the start menu: it shows the balance, starts MainActivity at a chosen level, and runs a
 * small dialogue in the text box that can start activity_web. creatdb makes sure row ID 1 exists
 * in SCMX and shows its Species value. It runs from both onCreate and onResume, so the label is
 * current after a round. The static fields nandu and webstartseed carry choices to the launched
 * activities. A fourth button passes the balance to SocketClient on a background thread.
 */
package com.example.SeekingPomes;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.Zero_Player.SeekingPoms.R;

import java.util.Random;

public class PreMainActivity extends AppCompatActivity {
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button buttonxiao;
    TextView textview1;
    EditText edittext1;
    private MyDatabaseHelper dbhelper;
    /**
     * MainActivity reads this to choose a Poems array. The buttons below set only 1, 2 or 3, and
     * because it is static it keeps its last value across screens.
     */
    public static int nandu=1;
    private boolean isopenhappy=false;
    /**
     * Set to "1" through "5" just before activity_web starts, and reset to empty in onResume.
     */
    public static String webstartseed="";//启动活动界面代码用
    int speciessl=0;

    /**
     * Inserting ID 1 with Species 0 only seeds the first run. Once the row exists, the primary key
     * conflict makes insert return -1 without throwing, so the stored balance is kept. The loop
     * then keeps the Species value of the last row read.
     */
    private void creatdb(){
        try{
            //创建数据库
            dbhelper=new MyDatabaseHelper(this);
            SQLiteDatabase db = dbhelper.getWritableDatabase();

            //插入数据
            ContentValues valius=new ContentValues();
            valius.put("ID",1);
            valius.put("Species",0);
            db.insert("SCMX",null,valius);

            //读取数据
            Cursor cursor = db.query("SCMX", null, null, null, null, null, null);
            while (cursor.moveToNext()) {//判断游标是否为空
                if (cursor != null){
                    speciessl = cursor.getInt(cursor.getColumnIndex("Species"));
                }else {
                    cursor.close();
                    db.close();
                }
            }
            cursor.close();
            db.close();
        }catch(NullPointerException e){
        }
        // Runs even if the try block failed, showing whatever speciessl holds (0 before any read).
        textview1.setText("金币："+speciessl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_main);

        //获取文字
        textview1=findViewById(R.id.pretext1);

        //创建金币数据获取金币数
        creatdb();

        //按钮监听
        //1级
        button1=findViewById(R.id.prebutton1);
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each level button only records nandu before starting MainActivity, which reads
                // it in onCreate.
                nandu=1;
                Intent intent;
                intent=new Intent(PreMainActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        //2级
        button2=findViewById(R.id.prebutton2);
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nandu=2;
                Intent intent;
                intent=new Intent(PreMainActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        //3级
        button3=findViewById(R.id.prebutton3);
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nandu=3;
                Intent intent;
                intent=new Intent(PreMainActivity.this, MainActivity.class);
                startActivity(intent);
            }
        });

        //输入框
        edittext1=findViewById(R.id.preedittext1);
        isopenhappy=false;
        edittext1.setHint("今天你快乐吗？");

        //小按钮
        buttonxiao=findViewById(R.id.prebuttonxiao);
        buttonxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty box resets the dialogue. Typing 快乐 only changes the hint. Typing 不快乐
                // sets isopenhappy, after which a digit from 1 to 5 starts activity_web with that
                // digit as webstartseed.
                String happytext=edittext1.getText().toString();
                if(happytext.equals(""))
                {
                    isopenhappy=false;
                    edittext1.setHint("今天你快乐吗？");
                }else{
                    if(!isopenhappy) {
                        if (happytext.equals("快乐")) {
                            edittext1.setText("");
                            edittext1.setHint("祝你一直保持！");
                        }
                        if (happytext.equals("不快乐")) {
                            isopenhappy = true;
                            edittext1.setText("");
                            edittext1.setHint("输入一个1到5中的数字或输入0");
                        }
                    }
                    // happytext was read before the box was cleared, so the click that sets
                    // isopenhappy still holds 不快乐. That text matches none of the digits, so
                    // nothing launches until a later click.
                    if(isopenhappy){
                        if (happytext.equals("1")) {
                            webstartseed="1";
                            Intent intent;
                            intent=new Intent(PreMainActivity.this,activity_web.class);
                            startActivity(intent);
                        }
                        if (happytext.equals("2")) {
                            webstartseed="2";
                            Intent intent;
                            intent=new Intent(PreMainActivity.this,activity_web.class);
                            startActivity(intent);
                        }
                        if (happytext.equals("3")) {
                            webstartseed="3";
                            Intent intent;
                            intent=new Intent(PreMainActivity.this,activity_web.class);
                            startActivity(intent);
                        }
                        if (happytext.equals("4")) {
                            webstartseed="4";
                            Intent intent;
                            intent=new Intent(PreMainActivity.this,activity_web.class);
                            startActivity(intent);
                        }
                        if (happytext.equals("5")) {
                            webstartseed="5";
                            Intent intent;
                            intent=new Intent(PreMainActivity.this,activity_web.class);
                            startActivity(intent);
                        }
                        if (happytext.equals("0")) {
                            // nextInt(5) gives 0 to 4, so adding 1 yields the same 1 to 5 range as
                            // the typed digits; for example, 2 becomes webstartseed "3".
                            Random randomwebactivity=new Random(System.currentTimeMillis());
                            int webseed=randomwebactivity.nextInt(5)+1;
                            webstartseed=""+webseed;
                            Intent intent;
                            intent=new Intent(PreMainActivity.this,activity_web.class);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        // One SocketClient instance is shared by every click of button4.
        final SocketClient socketc=new SocketClient();
        button4=findViewById(R.id.prebutton4);
        // Captured as a Context because inside the listener and the Runnable, this refers to those
        // anonymous objects.
        final Context activity=this;
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //网络操作不能在主线程执行，放到子线程
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        //连接服务端
                        socketc.startClient(activity);
                    }
                }).start();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        //发送出去的代码清空
        webstartseed="";

        //获取文字
        textview1=findViewById(R.id.pretext1);
        //获取文字框
        edittext1=findViewById(R.id.preedittext1);
        // Puts the dialogue back to its first question and empties the box whenever the menu comes
        // back into view. creatdb then re-reads the balance, so changes made in MainActivity or by
        // SocketClient appear.
        isopenhappy=false;
        edittext1.setHint("今天你快乐吗？");
        edittext1.setText("");
        //调用创建金币数据获取金币数代码
        creatdb();
    }
}
