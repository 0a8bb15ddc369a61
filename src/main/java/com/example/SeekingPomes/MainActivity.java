/*
 * Runs one quiz round: it shows a randomly chosen line from the Poems array that
 * PreMainActivity.nandu selects, and the player types the line paired with it. RundomPoem stores
 * the chosen index in rundomid and writes the line into textview2 or textview3, depending on
 * whether the index is even or odd. The button passes rundomid to iscorect, which compares the
 * input with the neighbouring index. Every balance change goes through jinbijiajian, which reads
 * Species from table SCMX, writes the new sum into row ID 1 and refreshes textview1. onCreate must
 * set length and find the views before the first RundomPoem call.
 */
package com.example.SeekingPomes;

import android.content.ContentValues;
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

public class MainActivity extends AppCompatActivity{
    TextView textview1;
    TextView textview2;
    TextView textview3;
    EditText edittext1;
    Button button1;
    /**
     * Number of entries in the array for the current nandu; onCreate sets it, and it is the
     * exclusive upper bound for the random index.
     */
    int length=0;
    /**
     * Index of the line now on screen, kept so the button listener can check the answer against
     * its pair.
     */
    int rundomid=0;

    private void RundomPoem(){
        // The generator is seeded with the current time, so nextInt(length) gives 0 to length-1.
        // With length 10, index 6 goes to textview2 and index 7 to textview3, and the other view
        // is cleared so only one line shows.
        Random randomtime=new Random(System.currentTimeMillis());
        randomtime.setSeed(System.currentTimeMillis());
        rundomid=randomtime.nextInt(length);
        if(rundomid%2==0) {
            textview3.setText("");
            switch (PreMainActivity.nandu){
                case 1: textview2.setText(Poems.poem1[rundomid]); break;
                case 2: textview2.setText(Poems.poem2[rundomid]); break;
                case 3: textview2.setText(Poems.poem3[rundomid]); break;
            }
        }
        else{
            textview2.setText("");
            switch (PreMainActivity.nandu){
                case 1: textview3.setText(Poems.poem1[rundomid]); break;
                case 2: textview3.setText(Poems.poem2[rundomid]); break;
                case 3: textview3.setText(Poems.poem3[rundomid]); break;
            }
        }
    }

    /**
     * Adds i to the balance. The loop leaves jbsl at the Species value of the last row read, then
     * row ID 1 is rewritten to jbsl+i and the label shows the same sum. Passing 0 only refreshes
     * the label.
     */
    private void jinbijiajian(int i){
        try {
            int jbsl=0;
            MyDatabaseHelper dbhelper=new MyDatabaseHelper(this);
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            Cursor cursor = db.query("SCMX", null, null, null, null, null, null);
            while (cursor.moveToNext()) {//判断游标是否为空
                if (cursor != null){
                    jbsl=cursor.getInt(cursor.getColumnIndex("Species"));
                }else {
                    cursor.close();
                    db.close();
                }
            }
            cursor.close();
            db.close();
            MyDatabaseHelper dbhelper2=new MyDatabaseHelper(this);
            SQLiteDatabase db2 = dbhelper2.getWritableDatabase();
            ContentValues valius=new ContentValues();
            valius.put("Species",jbsl+i);
            db2.update("SCMX",valius,"ID=?",new String[]{"1"});
            textview1.setText("金币："+(jbsl+i));
            db2.close();
        }catch(NullPointerException e){
        }
    }

    private void iscorect(int idout) {
        // Each submission first costs one coin. An empty answer refunds it (net 0) and returns to
        // PreMainActivity without drawing a new line.
        jinbijiajian(-1);
        if(edittext1.getText().toString().equals(""))
        {
            jinbijiajian(1);
            Intent intent=new Intent(this,PreMainActivity.class);//重新加载页面
            startActivity(intent);
        }else {
            // Lines are paired by index: even index 4 expects the answer at 5, and odd index 5
            // expects the answer at 4. A match adds 3 on nandu 1 and 4 on nandu 2 or 3, so a round
            // nets +2 or +3, and a wrong answer nets -1.
            if (idout % 2 == 0) {
                switch (PreMainActivity.nandu) {
                    case 1:
                        if (edittext1.getText().toString().equals(Poems.poem1[(idout + 1)])) {
                            //正确
                            jinbijiajian(3);
                        }
                        break;
                    case 2:
                        if (edittext1.getText().toString().equals(Poems.poem2[(idout + 1)])) {
                            //正确
                            jinbijiajian(4);
                        }
                        break;
                    case 3:
                        if (edittext1.getText().toString().equals(Poems.poem3[(idout + 1)])) {
                            //正确
                            jinbijiajian(4);
                        }
                        break;
                }
            } else {
                switch (PreMainActivity.nandu) {
                    case 1:
                        if (edittext1.getText().toString().equals(Poems.poem1[(idout - 1)])) {
                            //正确
                            jinbijiajian(3);
                        }
                        break;
                    case 2:
                        if (edittext1.getText().toString().equals(Poems.poem2[(idout - 1)])) {
                            //正确
                            jinbijiajian(4);
                        }
                        break;
                    case 3:
                        if (edittext1.getText().toString().equals(Poems.poem3[(idout - 1)])) {
                            //正确
                            jinbijiajian(4);
                        }
                        break;
                }
            }
            // A new line is drawn whether or not the answer matched, and the input box is cleared
            // for the next try.
            RundomPoem();
            edittext1.setText(null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // textview1 is found before the database read because the loop below writes the balance
        // into it.
        textview1=findViewById(R.id.text1);
        //连接数据库并获取数据
        try{
            MyDatabaseHelper dbhelper=new MyDatabaseHelper(this);
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            Cursor cursor = db.query("SCMX", null, null, null, null, null, null);
            while (cursor.moveToNext()) {//判断游标是否为空
                if (cursor != null){
                    int i = cursor.getInt(cursor.getColumnIndex("Species"));
                    textview1.setText("金币："+i);
                }else {
                    cursor.close();
                    db.close();
                }
            }
            cursor.close();
            db.close();
        }catch(NullPointerException e){
        }

        //按难度获取诗句数量
        switch (PreMainActivity.nandu){
            // length must be set here before RundomPoem runs, because nextInt needs a positive
            // bound.
            case 1:length=Poems.poem1.length;break;
            case 2:length=Poems.poem2.length;break;
            case 3:length=Poems.poem3.length;break;
        }

        //获取控件按钮
        textview2=findViewById(R.id.text2);
        textview3=findViewById(R.id.text3);
        edittext1=findViewById(R.id.edittext1);
        button1=findViewById(R.id.button1);

        //初始操作
        RundomPoem();
        // Entering a round costs one coin, charged after the first line is shown.
        jinbijiajian(-1);

        //按钮监视
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the index of the line on display; iscorect then replaces it through
                // RundomPoem.
                iscorect(rundomid);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Adding 0 re-reads the stored balance, so the label picks up changes made while this
        // screen was not in front.
        jinbijiajian(0);
    }
}
