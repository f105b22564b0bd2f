/*
 * Keeps static listener state for connectivity changes: a set of long-lived listeners plus at most
 * one extra listener in a separate slot. changeNotify calls the single listener once and clears
 * it, then calls each member of the set. None of this state is synchronized.
 */
package co.calralix.deviceclient.help.core.connectivity.utils;

import co.calralix.deviceclient.help.core.connectivity.IConnectivityListener;

import java.util.HashSet;
import java.util.Set;

public class ConnectivityListenerUtils {
	private static Set<IConnectivityListener> listeners = new HashSet<IConnectivityListener>();
	private static IConnectivityListener connectivityListener = null;

	public static void changeNotify() {
		if (connectivityListener != null) {
			connectivityListener.changeState();
			// The slot is cleared after the call, so a listener set from inside changeState is
			// discarded too. Listeners in the set must not add or remove listeners during
			// notification, or the iteration fails.
			connectivityListener = null;
		}
		for (IConnectivityListener listener : listeners) {
			if (listener != null) {
				listener.changeState();
			}
		}
	}

	public static void addListener(IConnectivityListener listener) {
		listeners.add(listener);
	}
	
	public static void removeListener(IConnectivityListener listener){
		listeners.remove(listener);
	}
	
	public static boolean isAlreadyContains(IConnectivityListener listener){
		return listeners.contains(listener);
	}
	
	public static boolean isSetListener(){
		return connectivityListener != null;
	}
	
	public static void setListener(IConnectivityListener listener){
		connectivityListener = listener;
	}
	
	public static void setListenerInNull(){
		if (isSetListener()){
			connectivityListener = null;
		}
	}
}
