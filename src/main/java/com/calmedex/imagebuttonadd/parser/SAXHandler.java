package com.calmedex.imagebuttonadd.parser;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// Reads the ad server's answer, <ad><img>image link</img><link>click link</link><show>1</show></ad>,
// and saves its values under the keys that RequestTask reads back. Nothing is saved unless the whole
// answer parses.
public class SAXHandler extends DefaultHandler {
	private SharedPreferences.Editor editor;
	private int id;
	private StringBuilder text = new StringBuilder();

	public SAXHandler(Context context, int id) {
		editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		this.id = id;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		text.setLength(0);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		text.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		String value = text.toString().trim();
		if (localName.equals("img"))
			editor.putString("buttonlogo_img" + id, value);
		else if (localName.equals("link"))
			editor.putString("buttonlogo_link" + id, value);
		else if (localName.equals("show"))
			editor.putInt("buttonlogo_show" + id, Integer.parseInt(value));
	}

	@Override
	public void endDocument() {
		editor.commit();
	}
}
