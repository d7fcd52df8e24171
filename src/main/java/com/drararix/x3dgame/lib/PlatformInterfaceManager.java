package com.drararix.x3dgame.lib;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton that dispatches calls by integer function id to registered
 * PlatformInterface handlers and sends script callbacks to Unity. CallPlatformFunc returns the
 * handler's string, or an empty string for an unregistered id, and registering an id again
 * replaces its handler.
 */
public class PlatformInterfaceManager {

	private static PlatformInterfaceManager m_instance = null;
	private HashMap<Integer, PlatformInterface> m_platformfuncMap = null;
	
	private PlatformInterfaceManager() {
		m_platformfuncMap = new HashMap<Integer, PlatformInterface>();	
	}
	
	public static synchronized PlatformInterfaceManager Instance() {
		if(m_instance == null) {
			m_instance = new PlatformInterfaceManager();
		}
		return m_instance;
	}

	public void RegistPlatformFunc(int funcid, PlatformInterface obj) {
		m_platformfuncMap.put(funcid, obj);
	}

	public void UnregistPlatformFunc(int funcid) {
		m_platformfuncMap.remove(funcid);
	}
	
	public String CallPlatformFunc(int funcid, String args, int callback) {
		PlatformInterface obj = m_platformfuncMap.get(funcid);
		if(obj!=null) {
			return obj.PlatformFunc(args, callback);
		}
		return "";
	}
	
	/**
	 * Sends {"callback":id,"data":text} as the CallScriptFunc message to the Unity object
	 * GameMain.
	 */
	public void CallScriptFunc(int callback, String data) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("callback", callback);
			jsonObject.put("data", data);
			UnityPlayer.UnitySendMessage("GameMain", "CallScriptFunc", jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
