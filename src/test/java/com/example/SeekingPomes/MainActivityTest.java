/*
 * Drives the quiz as a user would: openQuiz stores a coin count, clicks a level button on the real
 * start screen and builds MainActivity from the intent that click produced, answer types into the
 * field and presses button1, and each test then checks the stored and shown coin counts.
 */
package com.example.SeekingPomes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.Zero_Player.SeekingPoms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Opens the quiz from the start screen's level button, with count coins stored. */
    private static MainActivity openQuiz(int levelButton, int count) throws Exception {
        PreMainActivity start = PreMainActivityTest.launch().get();
        Coins.set(start, count);
        // The count is set before the click because entering the quiz already takes a coin: with 5
        // stored at level 2 the quiz is expected to show 4.
        start.findViewById(levelButton).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Robolectric only records the started intent, so the quiz activity is built from it here.
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The index in pool of the line on screen; even lines are in text2 and odd ones in text3. */
    private static int shownIndex(MainActivity quiz, String[] pool) {
        String even = ((TextView) quiz.findViewById(R.id.text2)).getText().toString();
        String odd = ((TextView) quiz.findViewById(R.id.text3)).getText().toString();
        // Exactly one of the two views must hold a line.
        assertNotEquals(even.isEmpty(), odd.isEmpty());
        int index = Arrays.asList(pool).indexOf(even.isEmpty() ? odd : even);
        // A line missing from the pool gives indexOf -1, and -1 % 2 is -1 in Java, so this check
        // fails for it as well as for a line shown in the wrong view.
        assertEquals(even.isEmpty() ? 1 : 0, index % 2);
        return index;
    }

    private static void answer(MainActivity quiz, String text) {
        ((EditText) quiz.findViewById(R.id.edittext1)).setText(text);
        quiz.findViewById(R.id.button1).performClick();
    }

    private static String label(MainActivity quiz) {
        return ((TextView) quiz.findViewById(R.id.text1)).getText().toString();
    }

    @Test
    public void quizShowsALineOfTheLevelAndEntryCostsOneCoin() throws Exception {
        MainActivity quiz = openQuiz(R.id.prebutton2, 5);
        shownIndex(quiz, Poems.poem2);
        assertEquals(4, Coins.read(quiz));
        assertEquals("金币：4", label(quiz));
    }

    @Test
    public void rightAnswerEarnsByLevelAndDrawsANewLine() throws Exception {
        MainActivity quiz = openQuiz(R.id.prebutton1, 10);
        // XOR with 1 maps 2k to 2k+1 and back (4 to 5, 3 to 2), so the answer given is the other
        // half of the shown couplet; from 10 stored coins the test expects 11 at level 1 and 12 at
        // level 3.
        answer(quiz, Poems.poem1[shownIndex(quiz, Poems.poem1) ^ 1]);
        assertEquals(11, Coins.read(quiz));
        assertEquals("金币：11", label(quiz));
        shownIndex(quiz, Poems.poem1);
        assertEquals("", ((EditText) quiz.findViewById(R.id.edittext1)).getText().toString());

        quiz = openQuiz(R.id.prebutton3, 10);
        answer(quiz, Poems.poem3[shownIndex(quiz, Poems.poem3) ^ 1]);
        assertEquals(12, Coins.read(quiz));
    }

    @Test
    public void wrongAnswerCostsOneAndEmptyAnswerRefundsAndGoesBack() throws Exception {
        MainActivity quiz = openQuiz(R.id.prebutton2, 10);
        answer(quiz, "不是这一句");
        // From 10 coins, entering level 2 and one wrong answer are expected to leave 8.
        assertEquals(8, Coins.read(quiz));
        assertNull(shadowOf(quiz).getNextStartedActivity());

        // An empty answer is expected to leave the count at 8 and to start the start screen again.
        answer(quiz, "");
        assertEquals(8, Coins.read(quiz));
        assertEquals(PreMainActivity.class.getName(),
                shadowOf(quiz).getNextStartedActivity().getComponent().getClassName());
    }
}
