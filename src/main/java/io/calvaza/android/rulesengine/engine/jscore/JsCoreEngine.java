/*
 * Runs JavaScript in one JSContext and sends every use of that context through the supplied
 * ExecutorService. Binding and plain evaluation are fire-and-forget. The typed evaluate methods
 * submit a task and block the caller for up to three seconds on its result. A typed read made
 * after evaluate or bindFunction sees their effects only if the executor runs tasks in submission
 * order, as a single-thread executor does.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.JsFunction;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.liquidplayer.webkit.javascriptcore.JSContext;
import org.liquidplayer.webkit.javascriptcore.JSFunction;
import org.liquidplayer.webkit.javascriptcore.JSValue;

public class JsCoreEngine implements JsEngine {

	@NonNull
	private final Converter<String, String> pathToContentTextConverter;

	@NonNull
	private final ExecutorService executorService;

	/**
	 * Created once per engine and never replaced, so all scripts and bound functions share its
	 * globals.
	 */
	@NonNull
	private final JSContext jsContext;

	public JsCoreEngine(@NonNull ExecutorService executorService, @NonNull
Converter<String, String> pathToContentTextConverter) {
		this.executorService = executorService;
		this.pathToContentTextConverter = pathToContentTextConverter;
		this.jsContext = new JSContext();
		// Script errors raised in the context go to LoggingExceptionHandler, which logs them under
		// the CalvazaEngine tag.
		this.jsContext.setExceptionHandler(new LoggingExceptionHandler());
	}

	@Override
	public void bindFunction(@NonNull final String name, @NonNull final JsFunction<String, String> function) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				// Exposes a global JS function under name that takes one string and returns the
				// JsFunction's result; the "function" argument names the method of this anonymous
				// subclass that JSFunction invokes.
				jsContext.property(name, new JSFunction(jsContext, "function") {
					public String function(String arg) {
						return function.apply(arg);
					}
				});
			}
		});
	}

	@Override
	public void evaluateFilePath(@NonNull String path) {
		// The file content is produced on the calling thread by the converter; only the evaluation
		// moves to the executor.
		final String javascript = pathToContentTextConverter.convert(path);
		evaluate(javascript);
	}

	@Override
	public void evaluate(@NonNull final String javascript) {
		executorService.execute(new Runnable() {
			@Override
			public void run() {
				jsContext.evaluateScript(javascript);
				// Asks the JS engine to collect garbage after each fire-and-forget script.
				jsContext.garbageCollect();
			}
		});
	}

	@Override
	public boolean evaluateBoolean(@NonNull final String javascript) {
		try {
			Future<Boolean> booleanFuture = executorService.submit(new Callable<Boolean>() {
				@Override
				public Boolean call() throws Exception {
					return jsContext.evaluateScript(javascript).toBoolean();
				}
			});
			// Waits at most three seconds; a timeout, an interruption or a failure inside the task
			// becomes a RuntimeException naming the script, and a timed-out task is not cancelled.
			return booleanFuture.get(3, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException exception) {
			throw new RuntimeException("unable to evaluate boolean for: " + javascript, exception);
		}
	}

	@Override
	public String evaluateString(@NonNull final String javascript) {
		try {
			Future<String> stringFuture = executorService.submit(new Callable<String>() {
				@Override
				public String call() throws Exception {
					JSValue jsValue = jsContext.evaluateScript(javascript);
					// A JS null becomes Java null; any other value, including undefined, goes
					// through JSValue.toString.
					if (jsValue.isNull()) {
						return null;
					} else {
						return jsValue.toString();
					}
				}
			});
			return stringFuture.get(3, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException exception) {
			throw new RuntimeException("unable to evaluate string for: " + javascript, exception);
		}
	}

	@Override
	public int evaluateInt(@NonNull final String javascript) {
		try {
			Future<Integer> integerFuture = executorService.submit(new Callable<Integer>() {
				@Override
				public Integer call() throws Exception {
					// intValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2, and a
					// NaN result becomes 0.
					return jsContext.evaluateScript(javascript).toNumber().intValue();
				}
			});
			return integerFuture.get(3, TimeUnit.SECONDS);
		} catch (InterruptedException | ExecutionException | TimeoutException exception) {
			throw new RuntimeException("unable to evaluate integer for: " + javascript, exception);
		}
	}
}
