/*
 * Reads NFC tags for an activity that is both an NFCView and an ActivityGIM, turns each tag into a
 * string in nfcTagValue and hands it to subclasses through loadData. checkAndroidNFCSupport must
 * run first: it either sets nfcAdapter, the pending intent and the filters that
 * enableForegroundDispatch needs, or nulls the adapter so that dispatch and reading do nothing.
 * readNFCTag picks a reader from the intent action. A plain tag discovery yields the tag ID as
 * hex, and a byte-reversed copy is kept so that readNFCTagReversedValue can retry once with it.
 */
package gim.androidv2.presenters;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.NfcF;
import android.os.Parcelable;

import gim.androidv2.ActivityGIM;
import gim.androidv2.R;
import gim.androidv2.ValoresGenerales;
import gim.androidv2.interfaces.NFCModel;
import gim.androidv2.interfaces.NFCView;
import gim.androidv2.util.FunctionsUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.util.Arrays;

public class NFCPresenter extends Presenter {

    protected NFCModel mNFCModel;
    protected NFCView mNFCView;
    protected ActivityGIM mViewActivity;

    protected NfcAdapter nfcAdapter;
    protected IntentFilter[] intentFilters;
    protected PendingIntent pendingIntent;

    /**
     * Value of the last tag read; readNFCTag resets it, and an empty or null value counts as a
     * failed read.
     */
    protected String nfcTagValue = "";
    /**
     * Byte-reversed form of the hex ID, filled only by readBasicTag and empty for NDEF or tech
     * reads.
     */
    protected String nfcTagReversedValue = "";
    /**
     * Set once the reversed value has replaced nfcTagValue, so the retry happens at most once per
     * read.
     */
    protected boolean nfcTagValueAlreadyReversed = false;

    public NFCPresenter(NFCView view) {
        mNFCView = view;
        // The view must also be an ActivityGIM, or this cast throws ClassCastException.
        mViewActivity = ((ActivityGIM) view);
    }

    @Override
    public void attachView(Object view) {
        // Only the activity is replaced; mNFCView keeps the instance given to the constructor.
        mViewActivity = (ActivityGIM) view;
    }

    @Override
    public void loadData() {
    }

    public void checkAndroidNFCSupport() {
        //Check NFC
        nfcAdapter = NfcAdapter.getDefaultAdapter(mViewActivity);
        // NFC is refused when the device has no adapter, NFC is switched off, or the "use_nfc"
        // preference is false or absent.
        if ((nfcAdapter == null) || (!nfcAdapter.isEnabled()) ||
                !ValoresGenerales.sharedPrefs.getBoolean("use_nfc", false)) {
            refuseNFC();
        } else {
            setNFCFilters();
        }
    }

    protected void refuseNFC() {
        // With the adapter cleared, readNFCTag skips reading and both foreground dispatch methods
        // do nothing.
        nfcAdapter = null;
    }

    protected void setNFCFilters() {
        // SINGLE_TOP sends the tag intent to the running activity instead of starting a new one.
        // FLAG_MUTABLE lets the system add the tag extras to this intent.
        pendingIntent = PendingIntent.getActivity(
                mViewActivity, 0, new Intent(mViewActivity, mViewActivity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                PendingIntent.FLAG_MUTABLE
        );
        // Only ACTION_TAG_DISCOVERED is registered as a filter; the NfcF tech list is passed
        // separately in enableForegroundDispatch.
        IntentFilter ndef = new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED);
        ndef.addCategory(Intent.CATEGORY_DEFAULT);
        intentFilters = new IntentFilter[]{ndef};
    }

    @Override
    public void showMessage(int resId) {
        mostrarMensaje(getString(resId));
    }

    public void readNFCTag(Intent intent) {
        // State from the previous tag is cleared first, so a failed read leaves an empty value and
        // the reversed retry becomes available again.
        nfcTagValue = "";
        nfcTagReversedValue = "";
        nfcTagValueAlreadyReversed = false;
        if (nfcAdapter != null) {
            // The intent must carry an action, because a switch on a null String throws
            // NullPointerException.
            switch (intent.getAction()) {
                case NfcAdapter.ACTION_TAG_DISCOVERED:
                    readBasicTag(intent);
                    break;
                case NfcAdapter.ACTION_TECH_DISCOVERED:
                    readTechTag(intent);
                    break;
                case NfcAdapter.ACTION_NDEF_DISCOVERED:
                    readNdefTag(intent);
                    break;
                default:
                    showMessage(R.string.str_no_se_leer_tag);
                    break;
            }
        }
        // An empty result, including when NFC was refused, shows the cannot-read message;
        // otherwise the subclass gets the value through loadData.
        if ((nfcTagValue == null) || (nfcTagValue.isEmpty())) {
            showMessage(R.string.str_no_se_leer_tag);
        } else {
            loadData();
        }
    }

    private void readNdefTag(Intent intent) {
        Parcelable[] myMessage = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (myMessage != null) {
            for (Parcelable message : myMessage) {
                // Text from every message is appended, so a tag with several NDEF messages gives
                // their texts joined with no separator.
                nfcTagValue += (getNFCTagValue((NdefMessage) message));
            }
        }
    }

    private void readTechTag(Intent intent) {
        Tag myTag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        // Ndef.get returns null for tags without NDEF support. The cached message is the one read
        // at discovery, so no tag I/O happens here.
        Ndef ndef = Ndef.get(myTag);
        NdefMessage ndefMessage = (ndef != null) ? ndef.getCachedNdefMessage() : null;
        nfcTagValue = (ndefMessage != null) ? getNFCTagValue(ndefMessage) : "";
    }

    private void readBasicTag(Intent intent) {
        final byte[] id = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID);

        if (id != null) {
            // The width of two hex digits per byte keeps leading zero bytes that BigInteger alone
            // would drop; for ID bytes {0x04, 0xA1} the format "%04X" gives "04A1".
            nfcTagValue = String.format("%0" + (id.length * 2) + "X", new BigInteger(1, id));

            StringBuilder sb = new StringBuilder();
            // Each two-digit pair is reversed and then the whole string is reversed: "04A1"
            // becomes "40"+"1A" = "401A", then "A104". The bytes come out in reverse order with
            // each byte's digits intact.
            for (int i = 0; i <= (nfcTagValue.length() - 2); i = i + 2) {
                sb.append(new StringBuilder(nfcTagValue.substring(i, i + 2)).reverse());
            }
            nfcTagReversedValue = sb.reverse().toString();
        }
    }

    public void enableForegroundDispatch() {
        if (nfcAdapter != null) {
            // Android allows foreground dispatch only while the activity is resumed, so this pairs
            // with disableForegroundDispatch when the activity pauses.
            nfcAdapter.enableForegroundDispatch(mViewActivity, pendingIntent, intentFilters,
                    new String[][]{{NfcF.class.getName()}});
        }
    }

    public void disableForegroundDispatch() {
        if (nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(mViewActivity);
        }
    }

    /**
     * The first call after a read swaps in the reversed ID and reloads. Any later call before the
     * next readNFCTag shows textIfNotFound instead.
     */
    public void readNFCTagReversedValue(String textIfNotFound) {
        if (!nfcTagValueAlreadyReversed) {
            reverseNfcTagValue();
            loadData();
        } else {
            notifyNfcTagValueNotFound(textIfNotFound);
        }
    }

    protected void reverseNfcTagValue() {
        nfcTagValue = nfcTagReversedValue;
        nfcTagValueAlreadyReversed = true;
    }

    protected void notifyNfcTagValueNotFound(String errorMessage) {
        FunctionsUtil.showMessageActivity(errorMessage, mViewActivity);
    }

    protected void mostrarMensaje(String message) {
        FunctionsUtil.showMessage(message);
    }

    /**
     * Decodes NDEF Text records: bit 7 of the status byte chooses UTF-16 over UTF-8, the low six
     * bits give the language code length, and the text follows the status byte and the language
     * code. Records of other types are skipped, and when there are several text records the last
     * one wins.
     */
    private String getNFCTagValue(NdefMessage message) {
        String tagContent = "";
        try {
            // Transform NDEF Message to String
            if (message != null) {
                NdefRecord[] records = message.getRecords();
                if (records.length == 0) {
                    // A message with no records is reported through mostrarMensaje as "ERROR: No
                    // records", and an empty string is returned.
                    throw new UnsupportedEncodingException("No records");
                } else {
                    for (NdefRecord record : records) {
                        if (record.getTnf() == NdefRecord.TNF_WELL_KNOWN && Arrays.equals(record.getType(), NdefRecord.RTD_TEXT)) {
                            byte[] payload = record.getPayload();

                            String textEncoding = ((payload[0] & 128) == 0) ? "UTF-8" : "UTF-16";

                            // Example: status byte 0x02 means UTF-8 with a two-byte language code,
                            // so for a 10-byte payload the text is bytes 3 to 9.
                            int languageCodeLength = payload[0] & 0x3F;
                            tagContent = new String(payload, languageCodeLength + 1, payload.length - languageCodeLength - 1, textEncoding);
                        }
                    }
                }
            } else {
                // readTechTag passes no null message, so readNFCTag never gets this text.
                return "NDEF is null";
            }
        } catch (UnsupportedEncodingException e) {
            mostrarMensaje("ERROR: " + e.getMessage());
        }
        return tagContent;
    }

    private String getString(int resource) {
        return ValoresGenerales.appContext.getString(resource);
    }
}
