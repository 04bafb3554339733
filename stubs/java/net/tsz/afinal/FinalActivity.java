// Stand-in for the afinal library (not served): an Activity that binds @ViewInject fields and their click methods.
package net.tsz.afinal;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.tsz.afinal.annotation.view.ViewInject;

public class FinalActivity extends Activity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		initInjectedView(this);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		initInjectedView(this);
	}

	public static void initInjectedView(Activity activity) {
		initInjectedView(activity, activity.getWindow().getDecorView());
	}

	/** Sets each @ViewInject field of target (and its superclasses) to the view with its id under root. */
	public static void initInjectedView(Object target, View root) {
		// Walks the superclasses too, unlike afinal, which injects only fields declared in the
		// object's own class.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				ViewInject inject = f.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = root.findViewById(inject.id());
				try {
					f.setAccessible(true);
					f.set(target, view);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
				// Only click is wired; afinal's FinalActivity also wires long-click, item-click
				// and select handlers.
				if (view != null && !inject.click().isEmpty()) {
					String name = inject.click();
					view.setOnClickListener(v -> invoke(target, name, v));
				}
			}
		}
	}

	private static void invoke(Object target, String name, View view) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, View.class);
				m.setAccessible(true);
				m.invoke(target, view);
				return;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		Log.w("FinalActivity", "no click method " + name + "(View) in " + target.getClass().getName());
	}
}
