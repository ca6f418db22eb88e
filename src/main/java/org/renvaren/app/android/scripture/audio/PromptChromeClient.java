/*
 * Carries JavaScript calls from the chapter web view into Java through the prompt-dialog callback.
 * A prompt made of the key followed by JSON is decoded and matched by reflection to a public
 * method of the bridge object. That method's return value is sent back as the prompt's answer.
 */
package org.renvaren.app.android.scripture.audio;

import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The other half of ChapterWebViewClient.buildJsScript: a prompt that starts with the prompt key
 * carries JSON {name, len, args}; the JsBridge method of that name and argument count is called
 * and the prompt answered with {"result": value}.
 */
public class PromptChromeClient extends WebChromeClient
{
	final ChapterFragment chapter;
	private Object jsInterface;
	private String promptKey;

	public PromptChromeClient(ChapterFragment chapter, Object jsInterface, String promptKey)
	{
		this.chapter = chapter;
		this.jsInterface = jsInterface;
		this.promptKey = promptKey;
	}

	@Override
	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result)
	{
		// Returning false leaves every other prompt to the web view's default handling.
		if (message == null || !message.startsWith(promptKey))
			return false;
		try
		{
			JSONObject call = new JSONObject(message.substring(promptKey.length()));
			JSONArray args = call.getJSONArray("args");
			Object value = null;
			// getMethods includes inherited public methods. The first method with the same name
			// and parameter count wins. When none matches, the answer is a result of null.
			for (Method method : jsInterface.getClass().getMethods())
			{
				Class<?>[] types = method.getParameterTypes();
				if (method.getName().equals(call.getString("name")) && types.length == args.length())
				{
					Object[] params = new Object[types.length];
					for (int i = 0; i < types.length; i++)
						params[i] = convert(args.getString(i), types[i]);
					value = method.invoke(jsInterface, params);
					break;
				}
			}
			result.confirm(new JSONObject().put("result", value == null ? JSONObject.NULL : value).toString());
		}
		catch (Exception e)
		{
			// Bad JSON, a failed conversion or an exception thrown by the method cancels the
			// prompt instead of answering it.
			result.cancel();
		}
		return true;
	}

	private Object convert(String arg, Class<?> type)
	{
		if (type == int.class)
			return (int) Double.parseDouble(arg);
		if (type == float.class)
			return Float.parseFloat(arg);
		if (type == double.class)
			return Double.parseDouble(arg);
		if (type == boolean.class)
			return Boolean.parseBoolean(arg);
		// Any other parameter type receives the string as it is.
		return arg;
	}
}
