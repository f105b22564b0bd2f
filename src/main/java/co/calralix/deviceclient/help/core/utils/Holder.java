package co.calralix.deviceclient.help.core.utils;

/**
 * Mutable box for one value, used to hand a value from a callback on the main thread to a
 * thread that waits for it. The field is volatile, so the waiting thread sees what was set
 * last without further synchronization.
 */
public class Holder<T> {

	private volatile T data;

	public Holder() {
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	/**
	 * The value goes through setData, so its volatile write makes it visible to other threads as
	 * well.
	 */
	public static <T> Holder<T> hold(T data) {
		Holder<T> holder = new Holder<T>();
		holder.setData(data);
		return holder;
	}

}
