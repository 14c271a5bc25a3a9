/*
 * Runs one level's quiz. onCreate reads the level number and its saved score from the "info"
 * bundle, and showNextLogo queries that level's unsolved logos in _id order and shows the first
 * one. doClick checks the typed answer against the current row of the shared cursor c_logo. A
 * right answer writes the new score to the level row, marks the logo solved and queries again, so
 * the next unsolved logo takes its place.
 */
package com.pelnozo.deluxe.quiz;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnozo.deluxe.quiz.provider.Info;
import com.pelnozo.deluxe.quiz.provider.InfoMetaData;

public class QuizActivity extends Activity {
	Info provider;
	int level;
	int score;
	/**
	 * Columns follow the projection in showNextLogo: 0 _id, 1 name, 2 image, 3 difficulty.
	 */
	Cursor c_logo;

	View question;
	ImageView logo;
	EditText answer;
	TextView message;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);
		Bundle info = getIntent().getBundleExtra("info");
		level = info.getInt("level");
		// doClick adds to this value and writes the total back, so it has to start from the
		// level's stored score.
		score = info.getInt("score");
		provider = new Info();
		question = findViewById(R.id.question);
		logo = (ImageView) findViewById(R.id.logo);
		answer = (EditText) findViewById(R.id.answer);
		message = (TextView) findViewById(R.id.message);
		showNextLogo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate always assigns the cursor through showNextLogo, so it is set by the time the
		// activity is destroyed.
		c_logo.close();
	}

	// Shows the level's first unsolved logo, or says that none is left.
	private void showNextLogo() {
		// Each right answer queries again, so the previous cursor is closed before it is replaced.
		if (c_logo != null)
			c_logo.close();
		c_logo = provider.query(InfoMetaData.CountryTableMetaData.CONTENT_URI,
				new String[] { "_id", "name", "image", "difficulty" }, "level=? AND solved=0",
				new String[] { level + "" }, "_id");
		if (c_logo.moveToFirst()) {
			// The image column holds a drawable's name, which is looked up in this package;
			// "logo_black" resolves to R.drawable.logo_black.
			logo.setImageResource(getResources().getIdentifier(c_logo.getString(2), "drawable", getPackageName()));
			answer.setText("");
		} else {
			question.setVisibility(View.GONE);
			message.setText("All logos of this level are solved.");
		}
	}

	// A right answer adds the logo's difficulty to the level's score and marks the logo solved.
	public void doClick(View view) {
		// Trimmed and case-insensitive, so " Red " matches the name "red".
		if (!c_logo.getString(1).equalsIgnoreCase(answer.getText().toString().trim())) {
			message.setText("Wrong answer, try again.");
			return;
		}
		// For example, solving red (difficulty 1) and then green (2) raises a score of 0 to 3.
		score += c_logo.getInt(3);
		ContentValues values = new ContentValues();
		values.put("score", score);
		// The level's _id is its level number.
		provider.update(InfoMetaData.LevelTableMetaData.CONTENT_URI, values, "_id=?", new String[] { level + "" });
		values = new ContentValues();
		values.put("solved", 1);
		provider.update(InfoMetaData.CountryTableMetaData.CONTENT_URI, values, "_id=?",
				new String[] { c_logo.getInt(0) + "" });
		message.setText("Right!");
		// The logo just solved no longer matches "solved=0", so the query returns the next
		// unsolved logo.
		showNextLogo();
	}
}
