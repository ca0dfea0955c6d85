package app.dispatch3

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.graphics.ImageDecoder
import android.graphics.Rect
import android.graphics.drawable.AnimatedImageDrawable
import android.media.MediaCodec
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.e0_2
import androidx.media3.common.f0_2
import androidx.media3.common.r_2
import androidx.work.impl.WorkDatabase
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.p_2
import androidx.work.s_2
import app.account.sync.SearchRepository
import app.account.sync.TrendingSearchAction
import app.common.Refreshable
import app.forum.action.ResponseEmitterCallback
import app.groupsettings.ColorSelectCallback
import app.onboarding2.EmailCheckListener
import account.ForumContext
import account.signin.SignInHelper
import account.signin.SignInResultListener
import adapter.DynamicTokenObservable
import adapter.MultiCallback
import adapter.OnlineUsersCallback
import adapter.UuidHolder
import app.rxutil.FlatMapFunc
import app.search.ForumSearchFunc
import app.search.SearchDiscussionsFragment
import app.userlist.MemberListFragment
import onboarding2.EmailSignUpFragment
import app.login.EmitterTask
import media.atom.HomeTabRouter
import com.bumptech.glide.load.resource.bitmap.z_2
import com.syledor.tapatalkpro.forum.createforum.ManageGroupActivity
import com.syledor.tapatalkpro.link.EngineCallback
import com.syledor.tapatalkpro.link.MultiTask
import com.syledor.tapatalkpro.view.ForumUpdateOption
import com.syledor.tapatalkpro.view.ValidateEditText.AutoValidateEditText
import com.syledor.tapatalkpro.view.ValidateEditText.TextValidator
import com.melvodex.base.config.ForumActivityStatus
import com.melvodex.base.config.TIDSignActionType
import com.melvodex.base.config.MelvodexId
import com.melvodex.base.forum.ForumStatus
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.engine.EngineResponse
import com.melvodex.base.network.engine.MelvodexEngine
import com.melvodex.base.network.engine.MelvodexResponse
import com.melvodex.base.network.engine.TryTwiceCallBackInterface
import com.melvodex.base.util.BaseEventBusUtil
import com.melvodex.base.util.CryptoUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.MelvodexInternalLog
import x1.h_2
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.TreeMap
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * Multipurpose handler whose behaviour is selected by [kind]; [primary] and [secondary]
 * hold the objects that kind works on.
 */
class MultiTaskHandler(val kind: Int, var primary: Any?, var secondary: Any?) :
    s_2, Action1<Any?>, TryTwiceCallBackInterface, EmailCheckListener,
    q1.e, ColorSelectCallback, Refreshable, h_2, f2.o_2 {

    constructor(secondary: Any?, kind: Int) :
        this(kind, null, secondary)

    constructor(secondary: Any?, kind: Int, primary: Any?, marker: Boolean) :
        this(kind, primary, secondary)

    constructor(database: WorkDatabase_Impl, kind: Int) :
        this(kind, database, u4.b_2(database, if (kind == 22) 6 else 1))

    constructor(
        attachmentId: String,
        forumId: String,
        groupId: String,
        attachmentIds: ArrayList<String>,
        activity: Activity,
        forumStatus: ForumStatus,
        postId: String?
    ) : this(5, activity, null) {
        // The id is removed from the local list before the server call, so the list no longer
        // holds it even if the removal later fails. When the id is not in the list, no request is
        // sent.
        if (attachmentIds.contains(attachmentId)) {
            attachmentIds.remove(attachmentId)
            val params = ArrayList<Any?>()
            params.add(attachmentId)
            params.add(forumId)
            params.add(groupId)
            // postId is optional and is sent as the fourth parameter only when present.
            if (postId != null) {
                params.add(postId)
            }
            MelvodexEngine(this, forumStatus, activity).call("remove_attachment", params)
        }
    }

    constructor(field: ta.a_2) :
        this(20, field, arrayListOf<Any?>(ta.b_2(field, intArrayOf(1))))

    constructor(marker: Byte, kind: Int) : this(kind, null, null) {
        when (kind) {
            15 -> {
                // 512 is only the initial capacity, and the stream grows as needed. secondary
                // writes into primary.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }
            19 -> {
                // These are the key-order list and key-to-list map that getOrCreateTagList and
                // findAssignableValues use.
                secondary = ArrayList<Any?>()
                primary = HashMap<Any?, Any?>()
            }
            26 -> {
            }
            else -> {
                primary = e0_2()
                secondary = androidx.work.impl.utils.futures.i_2()
                setWorkResult(s_2.X7)
            }
        }
    }

    constructor(i: Int) : this(25, x1.b_2(i, 0), x1.b_2(i, 1))

    constructor(context: Context) :
        this(11, context.applicationContext, b3.g_2())

    constructor(b1: v7.f_2, c1: v7.f_2) : this(23, b1, c1) {
        // b1.a must not exceed c1.a. Otherwise IllegalArgumentException is thrown.
        if (!(b1.a <= c1.a)) {
            throw IllegalArgumentException()
        }
    }

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun decodeAnimatedWebp(source: ImageDecoder.Source, width: Int, height: Int, callback: g5.h_2): z_2 {
            // Anything other than an AnimatedImageDrawable is turned into an IOException, so
            // callers only need to handle one failure type.
            var decode = ImageDecoder.decodeDrawable(source, m5.b_2(width, height, callback))
            if (decode is AnimatedImageDrawable) {
                return z_2(decode, 2)
            }
            throw IOException("Received unexpected drawable type for animated webp, failing: $decode")
        }

        /**
         * Deletes the given database file unless it is in-memory or blank.
         * Failures are only logged.
         *
         * @param fileName The database file path.
         */
        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            // ":memory:" names a database that has no file, and a blank name has no file either.
            // Trimming with it <= ' ' also strips control characters.
            if (fileName.equals(":memory:", ignoreCase = true) || fileName.trim { it <= ' ' }.isEmpty()) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $fileName")
            try {
                SQLiteDatabase.deleteDatabase(File(fileName))
            } catch (ex: Exception) {
                Log.w("SupportSQLite", "delete failed: ", ex)
            }
        }

        // Returns null when the lock cannot be taken; the error is only logged.
        @JvmStatic
        fun acquireProcessLock(context: Context): MultiTaskHandler? {
            val lockFile = File(context.filesDir, "generatefid.lock")
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                channel = RandomAccessFile(lockFile, "rw").channel
                lock = channel.lock()
                return MultiTaskHandler(28, channel, lock)
            } catch (e: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are swallowed. Every
                // other exception propagates to the caller.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
            }

            // A failed attempt releases whatever it did acquire, so it leaves no lock or open
            // descriptor behind.
            if (lock != null) {
                try {
                    lock.release()
                } catch (ignored: IOException) {
                }
            }

            if (channel != null) {
                try {
                    channel.close()
                } catch (ignored: IOException) {
                }
            }
            return null
        }
    }

    override fun onResult(
        isDuplicate: Boolean?,
        z: Boolean,
        reason: String,
        proposedUsername: String
    ) {
        val fragment = secondary as EmailSignUpFragment
        // The proposed username replaces the fragment's username only when z is true.
        if (z) fragment.username = proposedUsername
        val atv = primary as AutoValidateEditText
        // A null isDuplicate is treated the same as false, so it leads to the success path.
        if (isDuplicate == true) {
            val result = TextValidator.Result.EMAIL_DUPLICATED
            fragment.updateCompoundDrawables(atv, 2)
            atv.setResult(result)
            fragment.showValidationError(atv, result, reason)
            fragment.updateSubmitState()
        } else {
            val result = TextValidator.Result.SUCCESS
            fragment.updateCompoundDrawables(atv, 1)
            atv.setResult(result)
            fragment.showValidationError(atv, result, "")
            fragment.updateSubmitState()
        }
    }

    override fun onColorSelected(color: Int, tag: String) {
        (primary as ForumUpdateOption).apply {
            // The icon colour changes locally before the upload is requested.
            setIconBackgroundColor(color)
            val uploader = (secondary as ManageGroupActivity).groupUploader
            uploader.request(
                HomeTabRouter.fromType(ManageGroupActivity.getOptionPosition(this), tag),
                MultiTask(this@MultiTaskHandler, color, tag, 21)
            )
        }
    }

    override fun onColorPreview(color: Int, tag: String) {}

    override fun call(emitter: Any?) {
        when (kind) {
            4 -> {
                // get online users
                val callBack = EngineCallback(5, this, emitter as Emitter<*>)
                (primary as OnlineUsersCallback).let {
                    val engine = MelvodexEngine(callBack, it.forumStatus, it.context)
                    engine.syncCall("get_online_users", secondary as ArrayList<Any?>?)
                }
            }
            6 -> {
                // remove the current user's avatar
                val callBack = ResponseEmitterCallback(emitter as Emitter<*>, 6)
                (secondary as UuidHolder).let {
                    val engine = MelvodexEngine(callBack, primary as ForumStatus, it.context)
                    val params = ArrayList<Any?>().apply {
                        add((primary as ForumStatus).getUserId())
                    }
                    engine.call("remove_avatar", params)
                }
            }
            else -> {
                // request a password reset
                val callBack = ResponseEmitterCallback(emitter as Emitter<*>, 9)
                (secondary as ForumContext).let {
                    val engine = MelvodexEngine(callBack, it.forumStatus, it.context)
                    val params = ArrayList<Any?>()
                    params.add((primary as String).toByteArray())
                    val mForum = it.forumStatus
                    if (mForum.isSsoRegister() && !TextUtils.isEmpty(MelvodexId.getInstance().getToken())) {
                        params.add(MelvodexId.getInstance().getToken())
                        val string = "${mForum.getForumId()}|${MelvodexId.getInstance().getAuid()}|${MelvodexId.getInstance().getMelvodexIdEmail()}"
                        params.add(CryptoUtil.getMD5(string))
                    }
                    engine.syncCall("forget_password", params)
                }
            }
        }
    }

    override fun callBack(response: EngineResponse) {
        // primary must be the Activity from the attachment constructor, and it must also implement
        // ForumActivityStatus.
        val mActivity = primary as Activity
        if (response.getMethod() == "remove_attachment") {
            try {
                val isSuccess = response.isSuccess()
                val data = response.getResponse(true) as HashMap<String?, Any?>
                (mActivity as ForumActivityStatus).closeProgress()
                if (isSuccess) {
                    // A success needs both a transport success and a "result" entry equal to true.
                    // A returned group_id replaces secondary, and otherwise the value already in
                    // secondary is posted.
                    if (data.containsKey("result") && (data["result"] as Boolean)) {
                        if (data.containsKey("group_id")) {
                            secondary = data["group_id"] as String?
                        }
                        val gid = secondary as String?
                        // notify listeners of the group id
                        EventBusItem("com.syledor.tapatalkpro.activity|update_group_id").apply {
                            put("group_id", gid)
                            BaseEventBusUtil.post(this)
                        }
                    } else {
                        var errorMessage = ""
                        if (data.containsKey("result_text")) {
                            try {
                                // Decoding is tried as UTF-8 first, with the platform default
                                // charset as the fallback.
                                errorMessage = String(data["result_text"] as ByteArray, charset("UTF-8"))
                            } catch (ex: Exception) {
                                errorMessage = String(data["result_text"] as ByteArray)
                            }
                        }
                        HashMap<String, String>().put("errormessage", errorMessage)
                    }
                } else {
                    var errorMessage = ""
                    if (data.containsKey("result_text")) {
                        try {
                            errorMessage = String((data["result_text"] as ByteArray), charset("UTF-8"))
                        } catch (ex: Exception) {
                            errorMessage = String((data["result_text"] as ByteArray))
                        }
                    }
                    HashMap<String, String>().put("errormessage", errorMessage)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                // When the response cannot be handled, a plain-string response is shown to the
                // user as a long toast.
                if (response.getResponse(true) is String) {
                    Toast.makeText(mActivity, response.getResponse(true).toString(), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    override fun d(): q1.f_2 {
        val baseDataSource = (secondary as b3.g_2).d()
        return q1.i_2((primary as Context), baseDataSource)
    }

    @Throws(IOException::class)
    override fun e(
        uri: Uri,
        source: q1.g_2
    ): v1.n_2 {
        val n = (primary as f2.o_2).e(uri, source)
        val streamKeys = secondary as List<Nothing>?
        return if (!(streamKeys == null || streamKeys.isEmpty())) n.a(streamKeys) as v1.n_2 else n
    }

    fun handleSilentJoin(response: MelvodexResponse) {
        MelvodexInternalLog.d("track_account", "Helper - StartSilentJoin - Callback")
        response.apply {
            val tidSignUpActionType = TIDSignActionType.SILENT_SIGNUP
            val tidSignResult = SignInHelper.handleSignResult(
                secondary as SignInHelper, response, tidSignUpActionType
            )
            (primary as SignInResultListener)
                .onSignInResult(tidSignResult, response)
        }
    }

    override fun setTryTwice(b: Boolean) {}

    override fun getTryTwice(): Boolean {
        return false
    }

    override fun tryFailed(method: String?) {}

    override fun setSaxCall(b: Boolean) {}

    override fun getSaxCall(): Boolean {
        return false
    }

    override fun isOpCancel(): Boolean {
        return false
    }

    override fun setOpCancel(b: Boolean) {}

    @Throws(IOException::class)
    override fun i(configuration: x1.g_2): f2.g_2 {
        val codecName = configuration.a.a
        var decoder: f2.g_2? = null
        var codec: MediaCodec? = null
        try {
            o1.a_2.b("createCodec:$codecName")
            codec = MediaCodec.createByCodecName(codecName)
            val format: r_2 = configuration.c
            var flags = 0
            val enqueuer: x1.j_2
            // On API 34 and above, for formats accepted by f0_2.j, a different enqueuer is used
            // and flag 4 is passed.
            if (o1.s_2.a >= 34 && f0_2.j(format.m)) {
                enqueuer = MultiCallback(codec, 20)
                flags = 4
            } else {
                enqueuer = x1.d_2(codec, (secondary as x1.b_2).get() as HandlerThread)
            }
            decoder = f2.g_2(codec, (primary as x1.b_2).get() as HandlerThread, enqueuer)
            o1.a_2.o()
            f2.g_2.a(
                decoder,
                configuration.b,
                configuration.d,
                configuration.e,
                flags
            )
            return decoder
        } catch (e: Exception) {
            if (decoder == null) {
                codec?.release()
            } else {
                decoder.release()
            }
            throw e
        }
    }

    override fun updateSubclassDialog(pos: Int) {}

    override fun saveCookies() {
        val followDisplay = secondary as MemberListFragment
        MemberListFragment.cacheModerateCookies(followDisplay)
        MemberListFragment.followUser(followDisplay, primary as UserBean)
    }

    fun notifyPlayerChanged(player: androidx.media3.exoplayer.f_2) {
        synchronized(player) {}
        (primary as Handler?)?.post(com.smaato.sdk.interstitial.viewmodel.e(28, this, player))
    }

    /**
     * The remainder of dividing the data polynomial, shifted up by ecBytes degrees, by the cached
     * generator of degree ecBytes becomes the error-correction bytes, as in Reed-Solomon encoding.
     * ecBytes must be non-zero and smaller than toEncode.size, or IllegalArgumentException is
     * thrown.
     */
    fun computeErrorCorrection(ecBytes: Int, toEncode: IntArray) {
        require(ecBytes != 0) { "No error correction bytes" }
        // The first dataBytes entries are the input and the last ecBytes entries are overwritten.
        // For example, 26 entries with ecBytes 10 gives 16 data bytes, and the result goes to
        // indices 16 to 25.
        val dataBytes = toEncode.size - ecBytes
        require(dataBytes > 0) { "No data bytes provided" }
        val cachedGenerators = secondary as ArrayList<ta.b_2>
        val field = primary as ta.a_2
        // cachedGenerators[ecBytes] must exist, so the list is extended until its size is ecBytes
        // + 1. Each pass appends exactly one polynomial, and the list must already hold at least
        // one entry, which the ta.a_2 constructor seeds.
        if (ecBytes >= cachedGenerators.size) {
            // extend the cached generator polynomials up to the requested degree
            var lastGenerator = com.facebook.d_2.f(1, cachedGenerators) as ta.b_2
            for (d in cachedGenerators.size..ecBytes) {
                var factor = intArrayOf(1, field.a[d - 1 + field.f])
                // drop leading zero coefficients
                if (factor[0] == 0) {
                    var firstNonZero = 1
                    while (firstNonZero < 2 && factor[firstNonZero] == 0) {
                        firstNonZero++
                    }
                    factor = if (firstNonZero == 2) intArrayOf(0) else factor.copyOfRange(firstNonZero, 2)
                }
                val lastField = lastGenerator.a
                if (lastField != field) {
                    throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
                }
                val lastCoefficients = lastGenerator.b
                if (lastCoefficients[0] == 0 || factor[0] == 0) {
                    lastGenerator = lastField.c
                } else {
                    val product = IntArray(lastCoefficients.size + factor.size - 1)
                    for (i in lastCoefficients.indices) {
                        val coefficient = lastCoefficients[i]
                        for (j in factor.indices) {
                            product[i + j] = product[i + j] xor lastField.a(coefficient, factor[j])
                        }
                    }
                    lastGenerator = ta.b_2(lastField, product)
                }
                cachedGenerators.add(lastGenerator)
            }
        }
        val generator = cachedGenerators[ecBytes]
        var infoCoefficients = IntArray(dataBytes)
        System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes)
        if (dataBytes == 0) {
            throw IllegalArgumentException()
        }
        // drop leading zero coefficients
        if (dataBytes > 1 && infoCoefficients[0] == 0) {
            var firstNonZero = 1
            while (firstNonZero < dataBytes && infoCoefficients[firstNonZero] == 0) {
                firstNonZero++
            }
            infoCoefficients = if (firstNonZero == dataBytes) {
                intArrayOf(0)
            } else {
                infoCoefficients.copyOfRange(firstNonZero, dataBytes)
            }
        }
        if (ecBytes < 0) {
            throw IllegalArgumentException()
        }
        // shift the data polynomial up by ecBytes degrees
        val shifted = IntArray(infoCoefficients.size + ecBytes)
        // Coefficients are stored highest degree first, so the ecBytes trailing zeros raise every
        // term's degree by ecBytes.
        for (i in infoCoefficients.indices) {
            shifted[i] = field.a(infoCoefficients[i], 1)
        }
        var remainder = ta.b_2(field, shifted)
        if (field != generator.a) {
            throw IllegalArgumentException("GenericGFPolys do not have same GenericGF field")
        }
        val generatorCoefficients = generator.b
        if (generatorCoefficients[0] == 0) {
            throw IllegalArgumentException("Divide by 0")
        }
        val generatorDegree = generator.b()
        val leadingTerm = generatorCoefficients[generatorCoefficients.size - 1 - generatorDegree]
        if (leadingTerm == 0) {
            throw ArithmeticException()
        }
        val inverseLeadingTerm = field.a[field.d - field.b[leadingTerm] - 1]
        val zero = field.c
        var quotient = zero
        // polynomial long division by the generator
        while (remainder.b() >= generator.b()) {
            val remainderCoefficients = remainder.b
            if (remainderCoefficients[0] == 0) {
                break
            }
            var degreeDifference = remainder.b() - generator.b()
            val remainderDegree = remainder.b()
            val scale = field.a(
                remainderCoefficients[remainderCoefficients.size - 1 - remainderDegree],
                inverseLeadingTerm
            )
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val generatorField = generator.a
            val term: ta.b_2
            if (scale == 0) {
                term = generatorField.c
            } else {
                val scaled = IntArray(generatorCoefficients.size + degreeDifference)
                for (i in generatorCoefficients.indices) {
                    scaled[i] = generatorField.a(generatorCoefficients[i], scale)
                }
                term = ta.b_2(generatorField, scaled)
            }
            if (degreeDifference < 0) {
                throw IllegalArgumentException()
            }
            val monomial: ta.b_2
            if (scale == 0) {
                monomial = zero
            } else {
                // A monomial of degree n needs n + 1 coefficients, with the scale in front and
                // zeros after it.
                degreeDifference++
                val monomialCoefficients = IntArray(degreeDifference)
                monomialCoefficients[0] = scale
                monomial = ta.b_2(field, monomialCoefficients)
            }
            quotient = quotient.a(monomial)
            remainder = remainder.a(term)
        }
        val genericGFPolys: Array<ta.b_2> = arrayOf(quotient, remainder)
        val coefficients = genericGFPolys[1].b
        // A remainder shorter than ecBytes is left-padded with zeros so it ends at the last index.
        // For example, ecBytes 10 and an 8-coefficient remainder put zeros at 16 and 17 and the
        // coefficients at 18 to 25.
        val numZeroCoefficients = ecBytes - coefficients.size
        for (d in 0 until numZeroCoefficients) {
            toEncode[dataBytes + d] = 0
        }
        System.arraycopy(
            coefficients,
            0,
            toEncode,
            dataBytes + numZeroCoefficients,
            coefficients.size
        )
    }

    fun transform(input: Any?): Any? {
        return when (kind) {
            2 -> {
                // A zero input means a fresh trending search, and any other value loads more
                // results through a new repository.
                val loadMore = (input as Long) != 0L
                val fragment = secondary as SearchDiscussionsFragment
                fragment.dataSource = SearchRepository(fragment.host)
                if (!loadMore) {
                    val repository = (secondary as SearchDiscussionsFragment).dataSource
                    Observable.create(
                        TrendingSearchAction(repository, primary as String, 0, 0L),
                        Emitter.BackpressureMode.BUFFER
                    ).map(ForumSearchFunc(this))
                } else {
                    val repository = SearchRepository((secondary as SearchDiscussionsFragment).host)
                    val keyword = primary as String
                    val params = repository.params
                    if (params != null) {
                        params.loadMore = true
                    }
                    Observable.create(EmitterTask(repository, 7), Emitter.BackpressureMode.BUFFER)
                        .observeOn(Schedulers.io())
                        .flatMap(FlatMapFunc(repository, 15, keyword, false))
                }
            }
            else -> {
                val type = input as String
                val tokenObservable = secondary as DynamicTokenObservable
                Observable.create(
                    MultiTask(tokenObservable, primary as ForumStatus, type, 13),
                    Emitter.BackpressureMode.BUFFER
                )
            }
        }
    }

    fun onCreateSchema(db: androidx.sqlite.db.framework.b_2) {
        // True only when sqlite_master lists nothing besides android_metadata. A non-empty file is
        // treated as pre-packaged, and its schema must validate before it is stamped.
        val needPrePopulate = db.j("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'").use { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) == 0
        }
        val openHelper = secondary as l5.b_2
        l5.b_2.r(db)
        if (!needPrePopulate) {
            val result = l5.b_2.t(db)
            if (!result.b) throw IllegalStateException("Pre-packaged database has an invalid schema: ${result.c as String?}")
        }
        createRoomMasterTable(db)
        val s = WorkDatabase_Impl.s

        val workDatabase = openHelper.b as WorkDatabase_Impl
        val callbacks = workDatabase.g
        if (callbacks != null) {
            for (i in 0 until callbacks.size) {
                workDatabase.g[i] as m4.f_2
            }
        }
    }

    override fun toString(): String {
        return when (kind) {
            13 -> {
                var dbugString = "[ "
                if ((primary as r.e?) != null) {
                    // The first nine entries of h are printed, followed by the object itself.
                    for (c in 0..8) {
                        dbugString = "$dbugString${(primary as r.e).h[c]} "
                    }
                }
                "$dbugString] ${primary as r.e?}"
            }
            else -> super.toString()
        }
    }

    fun onOpenDatabase(db: androidx.sqlite.db.framework.b_2) {
        val existsCursor = db.j("SELECT 1 FROM sqlite_master WHERE " +
            "type = 'table' AND name='room_master_table'")
        val isRoomMasterTable = existsCursor.use {
            it.moveToFirst() && it.getInt(0) != 0
        }
        // An existing master table must hold one of the two accepted hashes, and a missing row
        // counts as a mismatch. Without a master table, the database is validated and then
        // stamped.
        if (isRoomMasterTable) {
            // verify the stored schema identity hash
            db.k(com.android.billingclient.api.a_2("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")).use { cursor ->
                var identityHash: String? = null
                if (cursor.moveToFirst()) {
                    identityHash = cursor.getString(0)
                }
                if ("c103703e120ae8cc73c9248622f3cd1e" != identityHash && "49f946663a8deb7054212b8adda248c6" != identityHash) {
                    throw IllegalStateException("Room cannot verify the data integrity. Looks like" + " you've changed schema but forgot to update the version number. You can" + " simply fix this by increasing the version number.")
                }
            }
        } else {
            val result = l5.b_2.t(db)
            if (!result.b) {
                throw IllegalStateException("Pre-packaged database has an invalid schema: ${result.c as String?}")
            }
            createRoomMasterTable(db)
        }
        val openHelper = secondary as l5.b_2
        val workDatabase = openHelper.b as WorkDatabase_Impl
        val s = WorkDatabase_Impl.s
        workDatabase.a = db
        db.h("PRAGMA foreign_keys = ON")
        val tracker = (openHelper.b as WorkDatabase_Impl).d
        // The e flag, checked under the tracker's lock, makes sure the temporary log table and its
        // statement are set up only once, even if opens race.
        synchronized(tracker) {
            if (tracker.e) {
                Log.e("ROOM", "Invalidation tracker is initialized twice :/.")
            } else {
                db.h("PRAGMA temp_store = MEMORY;")
                db.h("PRAGMA recursive_triggers='ON';")
                db.h("CREATE TEMP TABLE room_table_modification_log(table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)")
                tracker.c(db)
                val statement = (db.b as SQLiteDatabase)
                    .compileStatement("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1 ")
                tracker.f = androidx.sqlite.db.framework.h_2(statement)
                tracker.e = true
            }
        }
        val callbacks = (openHelper.b as WorkDatabase_Impl).g
        if (callbacks != null) {
            for (i in 0 until callbacks.size) {
                (openHelper.b as WorkDatabase_Impl).g[i] as m4.f_2
                db.a()
                try {
                    val k = WorkDatabase.k
                    // remove finished work whose retention period has passed and that nothing depends on
                    db.h("DELETE FROM workspec WHERE state IN (2, 3, 5) AND (period_start_time + minimum_retention_duration) < "
                        + (System.currentTimeMillis() - WorkDatabase.j)
                        + " AND (SELECT COUNT(*)=0 FROM dependency WHERE     prerequisite_id=id AND     work_spec_id NOT IN         (SELECT id FROM workspec WHERE state IN (2, 3, 5)))")
                    db.l()
                } finally {
                    db.g()
                }
            }
        }
        // primary is cleared once the open completes. Any onMigrate call after this point finds no
        // configuration and throws.
        this.primary = null
    }

    fun onMigrate(
        sqlite: androidx.sqlite.db.framework.b_2,
        startVersion: Int,
        endVersion: Int
    ) {
        val configuration = primary as androidx.constraintlayout.core.widgets.analyzer.e?
        val openHelper = secondary as l5.b_2
        if (configuration != null) {
            val migrationContainer = configuration.f as com.smaato.sdk.core.remoteconfig.publisher.c_2
            // find a chain of migrations from startVersion to endVersion
            val migrations: List<Any?>?
            if (startVersion != endVersion) {
                val upgrade = endVersion > startVersion
                val path = ArrayList<Any?>()
                var current = startVersion
                var found = true
                // The search is greedy. When upgrading, target versions are scanned from highest
                // to lowest, so the longest reachable jump is taken first. For example, from 1 to
                // 4 with steps 1→2, 1→3 and 3→4, the path chosen is 1→3 and then 3→4.
                while (if (upgrade) current < endVersion else current > endVersion) {
                    val targets = migrationContainer.a.get(current) as TreeMap<Int, Any?>?
                    found = false
                    if (targets != null) {
                        // take the step that gets closest to the requested version
                        val keys = if (upgrade) targets.descendingKeySet() else targets.keys
                        for (target in keys) {
                            val reachable = if (upgrade) {
                                target <= endVersion && target > current
                            } else {
                                target >= endVersion && target < current
                            }
                            if (reachable) {
                                path.add(targets[target])
                                found = true
                                current = target
                                break
                            }
                        }
                    }
                    if (!found) {
                        break
                    }
                }
                // A gap anywhere in the chain discards the whole path, so no partial migration is
                // ever run.
                migrations = if (found) path else null
            } else {
                // With equal versions there are no steps to run. The triggers are still dropped
                // and the schema is still validated below.
                migrations = Collections.EMPTY_LIST
            }
            if (migrations != null) {
                val ftsTables: MutableList<String> = ArrayList()
                sqlite.j("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                    while (cursor.moveToNext()) {
                        ftsTables.add(cursor.getString(0))
                    }
                }
                // Only triggers with this prefix are dropped before the migrations run. Other
                // triggers are left in place.
                for (triggerName in ftsTables) {
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        sqlite.h("DROP TRIGGER IF EXISTS $triggerName")
                    }
                }
                for (migration in migrations) {
                    (migration as u3.a_2).a(sqlite)
                }
                // The schema is checked after every step has run, and the master table is stamped
                // only when that check passes. Otherwise the open fails with the reason text.
                val result = l5.b_2.t(sqlite)
                if (result.b) {
                    createRoomMasterTable(sqlite)
                    return
                } else {
                    throw IllegalStateException("Migration didn't properly handle: ${result.c as String?}")
                }
            }
        }
        // Without a configuration this always throws. Otherwise the destructive fallback proceeds
        // only when this is a downgrade with configuration.b set, or when configuration.a is
        // false.
        if (configuration == null || !(startVersion > endVersion && configuration.b || !configuration.a)) {
            throw IllegalStateException(
                androidx.fragment.app.o0_2.m("A migration from ",
                    startVersion, " to ", endVersion,
                    " was required but not found. Please provide the necessary Migration path via "
                    + "RoomDatabase.Builder.addMigration(Migration ...) or allow for "
                    + "destructive migrations via one of the RoomDatabase.Builder."
                    + "fallbackToDestructiveMigration* methods."))
        }
        // No migration path was found but destructive migration is allowed, so drop the tables.
        sqlite.h("DROP TABLE IF EXISTS `Dependency`")
        sqlite.h("DROP TABLE IF EXISTS `WorkSpec`")
        sqlite.h("DROP TABLE IF EXISTS `WorkTag`")
        sqlite.h("DROP TABLE IF EXISTS `SystemIdInfo`")
        sqlite.h("DROP TABLE IF EXISTS `WorkName`")
        sqlite.h("DROP TABLE IF EXISTS `WorkProgress`")
        sqlite.h("DROP TABLE IF EXISTS `Preference`")

        val s = WorkDatabase_Impl.s

        val workDatabase = openHelper.b as WorkDatabase_Impl
        val callbacks = workDatabase.g
        if (callbacks != null) {
            for (i in 0 until callbacks.size) {
                workDatabase.g[i] as m4.f_2
            }
        }
        // Migration didn't happen, just create the tables.
        l5.b_2.r(sqlite)
    }

    fun getLongPreference(str: String): Long? {
        val h = t3.h_2.c(1, "SELECT long_value FROM Preference where `key`=?")
        h.g(1, str)
        val database = primary as WorkDatabase_Impl
        database.b()
        val query = database.g(h)
        try {
            // null means there is either no row for the key or a NULL value.
            val count = if (query.moveToFirst() && !query.isNull(0)) {
                query.getLong(0)
            } else {
                null
            }
            return count
        } finally {
            query.close()
            h.release()
        }
    }

    @Synchronized fun getOrCreateTagList(str: String): List<Any?> {
        val mHelpers = secondary as ArrayList<String>
        // secondary keeps each key once, in first-use order. The returned list is the live
        // instance held in the map, so additions made by callers are visible to later lookups.
        if (!mHelpers.contains(str)) {
            mHelpers.add(str)
        }
        val mHelpersToTags = primary as HashMap<String, MutableList<Any?>>
        var tagList = mHelpersToTags[str]
        if (tagList == null) {
            tagList = ArrayList()
            mHelpersToTags.put(str, tagList)
        }
        return tagList
    }

    @Synchronized fun findAssignableValues(cls: Class<*>?, cls2: Class<*>?): ArrayList<Any> {
        val result: ArrayList<Any> = ArrayList<Any>()
        // Results follow key registration order, and duplicates are skipped. cls must be non-null
        // and cls2 is force-unwrapped, so both fail as soon as any token is checked.
        for (str in secondary as ArrayList<String?>) {
            val tokens: List<t5.c_2>? = (primary as HashMap<String?, List<t5.c_2>?>)[str]
            if (tokens == null) {
                continue
            }
            for (token in tokens) {
                if (token.a.isAssignableFrom(cls) && cls2!!.isAssignableFrom(token.b)) {
                    if (!result.contains(token.b)) {
                        result.add(token.b)
                    }
                }
            }
        }
        return result
    }

    fun getTagsForWorkSpec(str: String?): ArrayList<String> {
        val h = t3.h_2.c(1, "SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
        if (str == null) {
            h.e(1)
        } else {
            h.g(1, str)
        }
        val database = primary as WorkDatabase_Impl
        database.b()
        val query = database.g(h)
        try {
            val arrayList = ArrayList<String>(query.getCount())
            while (query.moveToNext()) {
                arrayList.add(query.getString(0))
            }
            return arrayList
        } finally {
            query.close()
            h.release()
        }
    }

    fun runInTransaction(runnable: u4.c_2?) {
        val database = primary as WorkDatabase_Impl
        database.b()
        database.c()
        // The finally call runs even when the runnable throws, so the call on line 894 is reached
        // only after the runnable completes.
        try {
            (secondary as u4.b_2).e(runnable)
            database.h()
        } finally {
            database.f()
        }
    }

    fun releaseLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (ex: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", ex)
        }
    }

    fun setContentPadding(i: Int, i2: Int, i3: Int, i4: Int) {
        val cardView = secondary as CardView
        cardView.d.set(i, i2, i3, i4)
        // The card's own insets are added to the requested padding. For example, a left padding of
        // 8 with c.left of 4 gives 12.
        val am: Rect = cardView.c
        CardView.a(cardView, i + am.left, i2 + am.top, i3 + am.right, i4 + am.bottom)
    }

    fun setWorkResult(result: a.a_2) {
        (primary as e0_2).j(result)
        val future = secondary as androidx.work.impl.utils.futures.i_2
        // How the future is completed depends on the result type. Other types leave it untouched.
        if (result is androidx.work.r_2) {
            future.i(result)
        } else if (result is p_2) {
            future.j(result.b)
        }
    }

    fun createRoomMasterTable(db: androidx.sqlite.db.framework.b_2) {
        // stores the schema identity hash checked when the database is opened
        db.h(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                + "identity_hash TEXT)"
        )
        // INSERT OR REPLACE on the fixed id 42 keeps a single row, which is the row onOpenDatabase
        // reads back. The hash written is one of the two that are accepted there.
        db.h(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                + " VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')"
        )
    }
}
