/*
 * Main screen with two tab labels above a frame. Clicking a label swaps the frame to the board
 * fragment or the new-word fragment and highlights that label. Both fragments are built once in
 * onCreate and reused on every switch. onCreate opens the board by passing its tab to the click
 * handler.
 */
package com.drarovia.readingpen.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.drarovia.readingpen.Fragment.BoardFragment;
import com.drarovia.readingpen.Fragment.TestFragment;
import com.drarovia.readingpen.R;

/**
 * The launcher: the reading board and the new-word book, one at a time, under a bar of two tabs.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private BoardFragment mBoardFragment;
    private TestFragment mTestFragment;
    private TextView mIdTabBoard;
    private TextView mIdTabTest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mIdTabBoard = (TextView) findViewById(R.id.id_tab_board);
        mIdTabTest = (TextView) findViewById(R.id.id_tab_test);
        mIdTabBoard.setOnClickListener(this);
        mIdTabTest.setOnClickListener(this);
        mBoardFragment = new BoardFragment(this);
        mTestFragment = new TestFragment(this);
        // Reusing the click handler sets the first fragment and the tab highlight the same way a
        // user tap does.
        onClick(mIdTabBoard);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the board tab selects the test fragment.
        boolean board = v.getId() == R.id.id_tab_board;
        Fragment fragment = board ? mBoardFragment : mTestFragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.id_frame, fragment).commit();
        // The selected tab gets the gray background and the other gets the emty drawable.
        mIdTabBoard.setBackgroundResource(board ? R.drawable.bg_gray : R.drawable.emty);
        mIdTabTest.setBackgroundResource(board ? R.drawable.emty : R.drawable.bg_gray);
    }
}
