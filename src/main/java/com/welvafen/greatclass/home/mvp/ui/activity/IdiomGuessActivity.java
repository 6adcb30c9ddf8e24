/*
 * Runs a fill-in-the-blanks guessing game for the text passed in as "course_text". The target view
 * sets up its slots and returns the missing entries, and these are mixed with ten random entries
 * and shuffled into the choice view. letterPosition is the only shared state: it marks the slot
 * that the next chosen entry fills, moves forward after each choice, and jumps to any slot the
 * user taps. Reset clears both views and the position, and the check button shows a toast saying
 * whether every slot is right.
 */
package com.welvafen.greatclass.home.mvp.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.welvafen.base.mvp.BasePresenter;
import com.welvafen.greatclass.common.mvp.BaseActivity;
import com.welvafen.greatclass.common.utils.RandomUtil;
import com.welvafen.greatclass.home.R;
import com.welvafen.greatclass.home.view.IdiomChooseView;
import com.welvafen.greatclass.home.view.IdiomView;

import java.util.Collections;
import java.util.List;

public class IdiomGuessActivity extends BaseActivity {

    private IdiomView letterView;
    private IdiomChooseView letterChooseView;
    /**
     * Entries returned by letterView.setLetter; they are added to the choice pool so every answer
     * can be picked.
     */
    private List<String> empty;
    /**
     * Index of the target slot that the next choice fills; it reaches getLetterCount() once the
     * last slot is filled.
     */
    private int letterPosition;
    private String course_text;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_idiom_guess;
    }

    @Override
    protected void initData() {
        course_text = getIntent().getStringExtra("course_text");
        // letterView is assigned in initViews, so this call depends on initViews having run first.
        empty = letterView.setLetter(course_text);
        letterChooseView.setLetter(getRandomString());
    }

    /**
     * Builds the choice string: ten random entries plus, say, four from empty make a
     * fourteen-entry list, which is shuffled so the answers are not grouped at the end and then
     * concatenated.
     */
    private String getRandomString() {
        List<String> letter = RandomUtil.getRandomChar(10);
        for (String e : empty) {
            letter.add(e);
        }
        Collections.shuffle(letter);
        StringBuilder builder = new StringBuilder();
        for (String e : letter) {
            builder.append(e);
        }
        return builder.toString();
    }

    @Override
    protected void initViews() {
        letterView = findViewById(R.id.letterView);
        letterChooseView = findViewById(R.id.letterChooseView);

        letterView.setOnLetterClickListener(new IdiomView.OnLetterClickListener() {
            @Override
            public void onClick(int idiomPosition, String idiom) {
                // Clears the tapped slot; a result other than -1 is the choice index that had
                // filled it, and that choice is made pickable again.
                int changeIndex = letterView.setChangeNormal(idiomPosition);
                if (changeIndex != -1) {
                    letterChooseView.setChangeNormal(changeIndex);
                }
                letterPosition = idiomPosition;
            }
        });

        letterChooseView.setOnChooseLetterClickListener(new IdiomChooseView.OnChooseLetterClickListener() {
            @Override
            public void onClick(int position, String c) {
                letterChooseView.setChange(position);
                // Index of the choice already in the current slot, or -1 if the slot is empty; any
                // occupant is restored below before it is overwritten.
                int chooseLetter = letterView.getChooseLetter(letterPosition);
                if (chooseLetter == -1) {
                    // The boolean compares the picked entry with the expected entry for this slot,
                    // so the target view can mark it right or wrong.
                    letterView.setChange(letterPosition, c.equals(letterView.getLetter(letterPosition)),position, c);
                    letterPosition++;
                    // Once the last slot is filled, further choice taps are blocked so
                    // letterPosition cannot run past the slots.
                    if (letterPosition == letterView.getLetterCount()) {
                        letterChooseView.setClickable(false);
                    }
                }else {
                    letterChooseView.setChangeNormal(chooseLetter);
                    letterView.setChange(letterPosition, c.equals(letterView.getLetter(letterPosition)),position, c);
                    letterPosition++;
                    if (letterPosition == letterView.getLetterCount()) {
                        letterChooseView.setClickable(false);
                    }
                }
            }
        });
        findViewById(R.id.letter_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                letterView.reset();
                letterChooseView.reset();
                // Filling starts again from the first slot.
                letterPosition = 0;
            }
        });

        findViewById(R.id.letter_correcting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (letterView.correcting()) {
                    Toast.makeText(IdiomGuessActivity.this, "全部正确", Toast.LENGTH_SHORT).show();
                }else {

                    Toast.makeText(IdiomGuessActivity.this, "错误了哦", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected String getCustomTitle() {
        return "成语猜一猜";
    }
}
