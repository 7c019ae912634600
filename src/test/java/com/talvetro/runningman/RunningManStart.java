package com.talvetro.runningman;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts RunningMan as Android does and plays the Unity game: each call of -Dcalls is made on the
 * activity by name, as Unity does.
 * mvn -q test -Dtest=RunningManStart -Dimsi=460001234567890 -Dcalls="purchaseProduct 001;showExit" -Danswer=yes
 */
@RunWith(RobolectricTestRunner.class)
public class RunningManStart {

	@Test
	public void start() throws Exception {
		Game game = new Game(System.getProperty("imsi", ""));
		Boolean answer = Boolean.valueOf("yes".equals(System.getProperty("answer", "no")));
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			Method method = find(words[0], words.length - 1);
			Object[] args = new Object[words.length - 1];
			for (int i = 0; i < args.length; i++) {
				args[i] = parse(method.getParameterTypes()[i], words[i + 1]);
			}
			Object result = method.invoke(game.activity, args);
			System.out.println(words[0] + (method.getReturnType() == void.class ? "" : " -> " + result));
			game.settle(answer);
		}
	}

	private static Method find(String name, int argCount) {
		for (Method method : SkyNetPluginActivity.class.getMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == argCount) {
				return method;
			}
		}
		throw new IllegalArgumentException("no method " + name + " with " + argCount + " arguments");
	}

	private static Object parse(Class<?> type, String text) {
		if (type == int.class) {
			return Integer.valueOf(text);
		}
		if (type == boolean.class) {
			return Boolean.valueOf(text);
		}
		return text;
	}
}
