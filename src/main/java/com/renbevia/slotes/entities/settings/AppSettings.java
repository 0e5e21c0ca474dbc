/*
 * Holds app-wide user settings behind a lazily created shared instance. The chosen language and
 * time format live in fields, while the on/off switches are read from preferences through
 * PrefUtils on each call.
 */
package com.renbevia.slotes.entities.settings;

import android.content.Context;

import com.renbevia.slotes.entities.FormatTypes;
import com.renbevia.slotes.entities.LanguageTypes;
import com.renbevia.slotes.utils.PrefUtils;

import java.io.Serializable;

public class AppSettings implements Serializable {

	Context context;
	private static AppSettings instance = null;

	/**
	 * NON until setCurrentLanguageType is called.
	 */
	private LanguageTypes currentLanguageType = LanguageTypes.NON;
	private FormatTypes currentFormatType = FormatTypes.HOURS12;

	private int videoMode;


	/*
	 * STATIC METHODS
	 */
	public static AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	/**
	 * Replaces the shared instance, so every later getInstance call returns the given object.
	 */
	static void setAppSettingsInfo(AppSettings appSettings) {
		instance = appSettings;
	}

	/*
	 * GET/SET METHODS
	 */
	public boolean chatIsSwitch(){
		// Each switch defaults to true when no preference is stored under its key, and it reads
		// through the context field.
		return PrefUtils.getBoolean(context, "chat", true);
	}

	public boolean playerChatIsSwitch(){
		return PrefUtils.getBoolean(context, "player_chat", true);
	}

	public boolean soundEffectsIsSwitch(){
		return PrefUtils.getBoolean(context, "sound_effects", true);
	}


	public boolean backgroundMusicIsSwitch(){
		return PrefUtils.getBoolean(context, "background_music", true);
	}

	public boolean liveRouletteVideoEnlargeIsSwitch(){
		return PrefUtils.getBoolean(context, "live_roulette_video_enlarge", true);
	}

	public boolean baccaratBonusIsSwitch() {
		return PrefUtils.getBoolean(context, "live_baccarat_bonus_bets", true);
	}

	public FormatTypes getCurrentFormatType() {
		return currentFormatType;
	}

	/**
	 * NetworkConstants.getLanguage calls this, so each such call prints a line to standard output.
	 */
	public LanguageTypes getCurrentLanguageType() {
		System.out.println("get_language: "+currentLanguageType);
		return currentLanguageType;
	}

	public void setCurrentLanguageType(LanguageTypes currentLanguageType) {
		System.out.println("set_language: "+currentLanguageType);
		this.currentLanguageType = currentLanguageType;
	}

}
