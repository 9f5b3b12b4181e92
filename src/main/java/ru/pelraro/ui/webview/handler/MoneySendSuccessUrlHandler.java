package ru.pelraro.ui.webview.handler;

import android.net.Uri;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.cmd.server.parser.MoneyFactory;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.util.log.Log;

public class MoneySendSuccessUrlHandler extends BaseUrlHandler<MoneySendSuccessUrlHandler.ResultReceiver> {

	private static final Log LOG = Log.getLog("MoneySendSuccessUrlHandler");

	public interface ResultReceiver {
		void onMoneySendSuccess(AttachMoney moneyParams);
		void onMoneySendFail();
	}

	public MoneySendSuccessUrlHandler(ResultReceiver receiver) {
		super(receiver);
	}

	@Override
	protected List getPrefixes() {
		return Collections.singletonList("internal-api://success");
	}

	@Override
	public void handleUrl(String url) {
		MoneyFactory.OutgoingMoneyFactory moneyFactory = new MoneyFactory.OutgoingMoneyFactory();
		String moneyJson = Uri.parse(url).getQueryParameter("data");
		// An absent data parameter reports failure at once, without parsing or logging.
		if (moneyJson == null) {
			((ResultReceiver) getReceiver()).onMoneySendFail();
			return;
		}
		try {
			// Only JSONException is caught here: bad JSON reports failure to the receiver first,
			// then logs the error.
			AttachMoney moneyParams = moneyFactory.create(new JSONObject(moneyJson));
			((ResultReceiver) getReceiver()).onMoneySendSuccess(moneyParams);
		} catch (JSONException e) {
			((ResultReceiver) getReceiver()).onMoneySendFail();
			LOG.e("error parsing money attach", e);
		}
	}
}
