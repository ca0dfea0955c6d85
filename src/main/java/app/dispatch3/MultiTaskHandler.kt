/*
 * Holds two untyped slots, primary and secondary, whose contents and meaning depend on which
 * constructor built the handler and on its kind. Depending on the kind, the handler acts as a work
 * Operation backed by LiveData and a future, or as a cross-process file lock. It also serves as
 * the Room open, migrate and query helper for the work database, as a media data-source factory
 * and manifest parser, as RxJava observable factories for forum and search calls, and as callbacks
 * for several forum screens. Every method casts the slots to the types its kind expects, so the
 * slots must be filled to match before that method is called. Some flows share state through the
 * slots: callBack may replace secondary with a server group id, and onOpenDatabase clears primary
 * once the database is open.
 */
package app.dispatch3

import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.media3.common.StreamKey
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.offline.FilterableManifest
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.room.DatabaseConfiguration
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomOpenHelper
import androidx.room.RoomSQLiteQuery
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.Operation
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.impl.utils.futures.SettableFuture
import app.account.sync.SearchRepository
import app.account.sync.TrendingSearchAction
import app.common.Refreshable
import app.forum.action.ResponseEmitterCallback
import app.groupsettings.ColorSelectCallback
import app.groupsettings.StringBooleanCallback
import app.onboarding2.EmailCheckListener
import account.ForumContext
import account.signin.SignInHelper
import account.signin.SignInResultListener
import adapter.DynamicTokenObservable
import adapter.OnlineUsersCallback
import adapter.UuidHolder
import app.melvodex.dispatch.TaskDispatcher
import app.search.ForumSearchFunc
import app.search.SearchDiscussionsFragment
import app.userlist.MemberListFragment
import onboarding2.EmailSignUpFragment
import onboarding2.TaskCallback
import media.atom.HomeTabRouter
import com.google.common.util.concurrent.ListenableFuture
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
import com.melvodex.base.forum.TkAccountManager
import com.melvodex.base.model.UserBean
import com.melvodex.base.network.engine.EngineResponse
import com.melvodex.base.network.engine.MelvodexEngine
import com.melvodex.base.network.engine.MelvodexResponse
import com.melvodex.base.network.engine.TryTwiceCallBackInterface
import com.melvodex.base.util.BaseEventBusUtil
import com.melvodex.base.util.CryptoUtil
import com.melvodex.base.util.EventBusItem
import com.melvodex.base.util.MelvodexInternalLog
import com.melvodex.base.util.ToastUtil
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.RandomAccessFile
import java.lang.ref.WeakReference
import java.nio.channels.FileChannel
import java.nio.channels.FileLock
import java.nio.channels.OverlappingFileLockException
import java.util.Collections
import java.util.TreeMap
import rx.Emitter
import rx.Observable
import rx.functions.Action1
import rx.functions.Func1
import rx.schedulers.Schedulers

/**
 * Multipurpose handler whose behaviour is selected by [kind]; [primary] and [secondary]
 * hold the objects that kind works on.
 */
class MultiTaskHandler(@JvmField val kind: Int, @JvmField var primary: Any?, @JvmField var secondary: Any?) :
    Operation, Func1<Any?, Observable<*>>, TryTwiceCallBackInterface<Any?>, EmailCheckListener,
    DataSource.Factory, ColorSelectCallback, Refreshable, ParsingLoadable.Parser<Any> {

    // The favourite-forums screen keeps its activity and fragment here, as weak references.
    @JvmField var activityRef: WeakReference<*>? = null
    @JvmField var fragmentRef: WeakReference<*>? = null

    /**
     * Both slots start null and kind is 0, so any method that casts a slot to a non-null type
     * throws until the caller assigns primary and secondary.
     */
    constructor() : this(0, null, null)

    /**
     * Only secondary and kind are set; primary stays null for the caller to fill, since both slots
     * are var.
     */
    constructor(secondary: Any?, kind: Int) :
        this(kind, null, secondary)

    /**
     * Arguments arrive with secondary first and are reordered into the primary constructor; marker
     * only tells this overload apart from the two-argument one.
     */
    constructor(secondary: Any?, kind: Int, primary: Any?, marker: Boolean) :
        this(kind, primary, secondary)

    /**
     * Builds a kind 5 handler whose primary is the activity, as callBack casts it, and whose
     * secondary starts as groupId and may later be replaced by the server's group id.
     */
    constructor(
        attachmentId: String,
        forumId: String,
        groupId: String,
        attachmentIds: ArrayList<String>,
        activity: Activity,
        forumStatus: ForumStatus,
        postId: String?
    ) : this(5, activity, groupId) {
        // The request is sent only when attachmentId is in the list, and the id is removed from
        // the caller's list at once, before the server answers; an absent id sends nothing and
        // produces no callback.
        if (attachmentIds.contains(attachmentId)) {
            attachmentIds.remove(attachmentId)
            val params = ArrayList<Any?>()
            params.add(attachmentId)
            params.add(forumId)
            params.add(groupId)
            // The request therefore carries three params, or four when a post id is given.
            if (postId != null) {
                params.add(postId)
            }
            // This handler is the engine's callback, so the answer arrives in callBack with method
            // "remove_attachment".
            MelvodexEngine(this, forumStatus, activity).call("remove_attachment", params)
        }
    }

    /**
     * The byte marker only selects this overload; kind then decides which pair of objects fills
     * the slots.
     */
    constructor(marker: Byte, kind: Int) : this(kind, null, null) {
        when (kind) {
            15 -> {
                // The stream starts at 512 bytes and grows as needed; primary keeps the buffer
                // while secondary writes into it, so the bytes written are read back from primary.
                val stream = ByteArrayOutputStream(512)
                primary = stream
                secondary = DataOutputStream(stream)
            }
            19 -> {
                // These are the name list and name-to-list map used by getOrCreateTagList.
                secondary = ArrayList<Any?>()
                primary = HashMap<Any?, Any?>()
            }
            // Kind 26 leaves both slots null.
            26 -> {
            }
            else -> {
                // Any other kind becomes an Operation: the slots must be filled before
                // setWorkResult runs, because it casts both, and the initial state is IN_PROGRESS.
                primary = MutableLiveData<Operation.State>()
                secondary = SettableFuture.create<Operation.State.SUCCESS>()
                setWorkResult(Operation.IN_PROGRESS)
            }
        }
    }

    /**
     * Builds kind 11 from the application context and a fresh HTTP factory, which createDataSource
     * combines.
     */
    constructor(context: Context) :
        this(11, context.applicationContext, DefaultHttpDataSource.Factory())

    companion object {

        /**
         * Deletes the given database file unless it is in-memory or blank.
         * Failures are only logged.
         *
         * @param fileName The database file path.
         */
        @JvmStatic
        fun deleteDatabaseFile(fileName: String) {
            // Skips ":memory:" in any letter case and names that are empty after trimming; because
            // the trim strips every char up to a space, a name such as "\t " is also skipped.
            if (fileName.equals(":memory:", ignoreCase = true) || fileName.trim { it <= ' ' }.isEmpty()) {
                return
            }
            Log.w("SupportSQLite", "deleting the database file: $fileName")
            try {
                // SQLiteDatabase.deleteDatabase also removes the journal, WAL and shared-memory
                // files that sit beside the database file.
                SQLiteDatabase.deleteDatabase(File(fileName))
            } catch (ex: Exception) {
                Log.w("SupportSQLite", "delete failed: ", ex)
            }
        }

        // Returns null when the lock cannot be taken; the error is only logged.
        @JvmStatic
        fun acquireProcessLock(context: Context): MultiTaskHandler? {
            // The lock file sits in the app's files directory, which every process of the app
            // shares.
            val lockFile = File(context.filesDir, "generatefid.lock")
            var channel: FileChannel? = null
            var lock: FileLock? = null
            try {
                // Mode "rw" creates the file when it does not exist yet.
                channel = RandomAccessFile(lockFile, "rw").channel
                // lock() blocks until an exclusive lock on the whole file is granted across
                // processes; if this process already holds an overlapping lock, it throws
                // OverlappingFileLockException instead.
                lock = channel.lock()
                // Kind 28 keeps the channel in primary and the lock in secondary, matching the
                // casts in releaseLock.
                return MultiTaskHandler(28, channel, lock)
            } catch (e: Throwable) {
                // Only IOException, Error and OverlappingFileLockException are logged and
                // swallowed; every other throwable propagates to the caller.
                if (e !is IOException && e !is Error && e !is OverlappingFileLockException) {
                    throw e
                }
                Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e)
            }

            // Reached only after a swallowed failure; lock is non-null only when lock() succeeded
            // and a later step failed, so it is released before the channel is closed.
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
            // Null tells the caller that no lock is held, so there is nothing to release.
            return null
        }
    }

    /**
     * Handles the result of an email check: secondary is the sign-up fragment and primary is the
     * email field being validated.
     */
    override fun onResult(
        isDuplicate: Boolean?,
        z: Boolean,
        reason: String,
        proposedUsername: String
    ) {
        val fragment = secondary as EmailSignUpFragment
        // When z is true, the proposed username is stored on the fragment before the field's state
        // changes.
        if (z) fragment.username = proposedUsername
        val atv = primary as AutoValidateEditText
        // A null isDuplicate counts as not duplicated and takes the success branch.
        if (isDuplicate == true) {
            val result = TextValidator.Result.EMAIL_DUPLICATED
            // The duplicate branch passes state 2 and the success branch passes state 1; both then
            // update the submit state last, after the field's result is set.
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

    /**
     * Primary is the option row that shows the color and secondary is the group-management
     * activity; the row is recolored at once, before the server confirms.
     */
    override fun onColorSelected(color: Int, tag: String) {
        (primary as ForumUpdateOption).apply {
            setIconBackgroundColor(color)
            val activity = secondary as ManageGroupActivity
            val uploader = activity.groupUploader
            // The edit type comes from the row's position in the activity, and the selected tag is
            // the value sent.
            uploader.submitEdit(
                HomeTabRouter.fromType(ManageGroupActivity.getOptionPosition(this), tag),
                StringBooleanCallback { result, success ->
                    // A saved color becomes the forum's color, and open screens of the forum
                    // recolor on "update_color". A failure shows the server's message.
                    if (success) {
                        setDescription(tag)
                        activity.melvodexForum.setColor(tag)
                        TkAccountManager.getInstance().updateAccount(activity.melvodexForum)
                        EventBusItem("update_color").apply {
                            put("forumid", activity.forumStatus.getId())
                            put("param_forum_color", tag)
                            BaseEventBusUtil.post(this)
                        }
                    } else {
                        ToastUtil.showToastForLong(activity, result)
                    }
                }
            )
        }
    }

    /**
     * Previews change nothing; only onColorSelected saves a color.
     */
    override fun onColorPreview(color: Int, tag: String) {}

    // The Observable.create side (kinds 4, 6 and 14); Java callers pass handler::emit.
    fun emit(emitter: Any?) {
        // Kind 4 fetches online users and kind 6 removes the avatar; every other kind, 14
        // included, sends a password reset request.
        when (kind) {
            4 -> {
                // get online users
                val callBack = EngineCallback(5, this, emitter as Emitter<*>)
                (primary as OnlineUsersCallback).let {
                    val engine = MelvodexEngine(callBack, it.forum, it.context)
                    // The engine reports through EngineCallback kind 5, which feeds the emitter;
                    // secondary holds the call's params and may be null.
                    engine.syncCall("get_online_users", secondary as ArrayList<Any?>?)
                }
            }
            6 -> {
                // remove the current user's avatar
                val callBack = ResponseEmitterCallback(emitter as Emitter<*>, 6)
                (secondary as UuidHolder).let {
                    // Primary is the forum status used for the call and for the user id; secondary
                    // supplies only the context.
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
                    val engine = MelvodexEngine(callBack, it.forumStatus, it.appContext)
                    val params = ArrayList<Any?>()
                    // The email is sent as bytes in the platform default charset.
                    params.add((primary as String).toByteArray())
                    val mForum = it.forumStatus
                    if (mForum.isSsoRegister() && !TextUtils.isEmpty(MelvodexId.getInstance().getToken())) {
                        params.add(MelvodexId.getInstance().getToken())
                        val string = "${mForum.getForumId()}|${MelvodexId.getInstance().getAuid()}|${MelvodexId.getInstance().getMelvodexIdEmail()}"
                        params.add(CryptoUtil.getMD5(string))
                    }
                    // Any engine response goes to ResponseEmitterCallback kind 9, which reports to
                    // the emitter.
                    engine.syncCall("forget_password", params)
                }
            }
        }
    }

    /**
     * Receives the kind 5 attachment removal answer; primary must be the activity, and responses
     * for any other method are ignored.
     */
    override fun callBack(response: EngineResponse<Any?>) {
        val mActivity = primary as Activity
        if (response.getMethod() == "remove_attachment") {
            try {
                val isSuccess = response.isSuccess()
                // If the response is not a map, the cast throws and the catch block shows a String
                // response as a long toast.
                val data = response.getResponse(true) as HashMap<String?, Any?>
                (mActivity as ForumActivityStatus).closeProgress()
                if (isSuccess) {
                    // Success needs both a successful engine call and a true "result" entry in the
                    // data.
                    if (data.containsKey("result") && (data["result"] as Boolean)) {
                        if (data.containsKey("group_id")) {
                            // The server's group_id, when present, replaces the id given at
                            // construction, so later callbacks on this handler see the new id.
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
                                // result_text is decoded as UTF-8; if that throws, it is decoded
                                // with the platform default charset.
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
                if (response.getResponse(true) is String) {
                    Toast.makeText(mActivity, response.getResponse(true).toString(), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * Each call builds a new HTTP source and wraps it in DefaultDataSource, which reads file,
     * asset and content URIs itself and hands network URIs to the HTTP source.
     */
    override fun createDataSource(): DataSource {
        val baseDataSource = (secondary as DefaultHttpDataSource.Factory).createDataSource()
        return DefaultDataSource((primary as Context), baseDataSource)
    }

    @Throws(IOException::class)
    override fun parse(
        uri: Uri,
        source: InputStream
    ): Any {
        // Primary is the wrapped manifest parser, and its result must be a FilterableManifest or
        // the cast throws.
        val n = (primary as ParsingLoadable.Parser<*>).parse(uri, source) as FilterableManifest<*>
        // A null or empty key list returns the full manifest; otherwise a copy holding only those
        // stream keys is returned.
        val streamKeys = secondary as List<StreamKey>?
        return if (!(streamKeys == null || streamKeys.isEmpty())) n.copy(streamKeys) as Any else n
    }

    /**
     * Primary is the listener and secondary the sign-in helper; the response is always read as a
     * silent sign-up result.
     */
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

    /**
     * The retry hooks are inert: the engine is told not to try twice, failures are dropped, and
     * SAX and cancel flags always read false.
     */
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

    override fun updateSubclassDialog(pos: Int) {}

    /**
     * Secondary is the member list fragment and primary the user; cookies are cached before the
     * follow call is made.
     */
    override fun saveCookies() {
        val followDisplay = secondary as MemberListFragment
        MemberListFragment.cacheModerateCookies(followDisplay)
        MemberListFragment.followUser(followDisplay, primary as UserBean)
    }

    /**
     * Kind 2 builds a search observable, and any other kind builds a token-driven MultiTask
     * observable.
     */
    override fun call(input: Any?): Observable<*> {
        return when (kind) {
            2 -> {
                // An input of 0L loads the first page; any other value loads more.
                val loadMore = (input as Long) != 0L
                val fragment = secondary as SearchDiscussionsFragment
                // Each call replaces the fragment's repository with a new one, so both branches
                // use the fresh repository.
                fragment.dataSource = SearchRepository(fragment.activity)
                if (!loadMore) {
                    val repository = (secondary as SearchDiscussionsFragment).dataSource
                    // The first page runs the trending search action for the keyword at page 0,
                    // and each result is mapped through ForumSearchFunc with this handler.
                    Observable.create(
                        TrendingSearchAction(repository, primary as String, 0, 0L),
                        Emitter.BackpressureMode.BUFFER
                    ).map(ForumSearchFunc(this))
                } else {
                    // The forum search goes through the fragment's new repository, whose params a
                    // later search cancels.
                    val repository = fragment.dataSource
                    val keyword = primary as String
                    val forums = TaskCallback(repository, 7)
                    // Forums are emitted by TaskCallback kind 7, then switched to the IO
                    // scheduler, and each one is flat-mapped through TaskDispatcher kind 15 with
                    // the keyword.
                    Observable.create(Action1<Emitter<Any?>> { forums.emit(it) }, Emitter.BackpressureMode.BUFFER)
                        .observeOn(Schedulers.io())
                        .flatMap(TaskDispatcher(repository, 15, keyword, false) as Func1<Any?, Observable<Any?>>)
                }
            }
            else -> {
                // For these kinds the input is a type string, and primary must be the forum status
                // passed to MultiTask kind 13.
                val type = input as String
                val tokenObservable = secondary as DynamicTokenObservable
                Observable.create(
                    MultiTask(tokenObservable, 13, primary as ForumStatus, type) as Action1<Emitter<Any?>>,
                    Emitter.BackpressureMode.BUFFER
                )
            }
        }
    }

    /**
     * Runs when the database is created, with secondary as the Room delegate.
     */
    fun onCreateSchema(db: SupportSQLiteDatabase) {
        // Counts sqlite_master entries other than android_metadata; a count of 0 means a fresh
        // file, while any entry means the file came with content.
        val needPrePopulate = db.query("SELECT count(*) FROM sqlite_master WHERE name != 'android_metadata'").use { cursor ->
            cursor.moveToFirst() && cursor.getInt(0) == 0
        }
        val delegate = secondary as RoomOpenHelper.Delegate
        delegate.createAllTables(db)
        // A file that already had content is validated against the expected schema after the
        // tables are created, and an invalid schema throws.
        if (!needPrePopulate) {
            val result = delegate.onValidateSchema(db)
            if (!result.isValid) throw IllegalStateException("Pre-packaged database has an invalid schema: ${result.expectedFoundMsg}")
        }
        // The master table is written before delegate.onCreate, so its hash is already stored when
        // the creation callbacks run.
        createRoomMasterTable(db)
        // the database's callbacks learn of the new schema
        delegate.onCreate(db)
    }

    fun onOpenDatabase(db: SupportSQLiteDatabase) {
        // The query yields the value 1 only when room_master_table exists, so no row means the
        // table is missing.
        val existsCursor = db.query("SELECT 1 FROM sqlite_master WHERE " +
            "type = 'table' AND name='room_master_table'")
        val isRoomMasterTable = existsCursor.use {
            it.moveToFirst() && it.getInt(0) != 0
        }
        val delegate = secondary as RoomOpenHelper.Delegate
        if (isRoomMasterTable) {
            // verify the stored schema identity hash
            db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1").use { cursor ->
                var identityHash: String? = null
                if (cursor.moveToFirst()) {
                    identityHash = cursor.getString(0)
                }
                // The stored hash must equal one of these two values; a missing row leaves it
                // null, which fails the check and throws.
                if ("c103703e120ae8cc73c9248622f3cd1e" != identityHash && "49f946663a8deb7054212b8adda248c6" != identityHash) {
                    throw IllegalStateException("Room cannot verify the data integrity. Looks like" + " you've changed schema but forgot to update the version number. You can" + " simply fix this by increasing the version number.")
                }
            }
        } else {
            // Without a master table, the file is validated like a pre-packaged one, and the table
            // is written only if validation passes.
            val result = delegate.onValidateSchema(db)
            if (!result.isValid) {
                throw IllegalStateException("Pre-packaged database has an invalid schema: ${result.expectedFoundMsg}")
            }
            createRoomMasterTable(db)
        }
        // The database keeps the connection, turns on foreign keys, sets up its invalidation
        // tracker and runs its open callbacks (which remove finished work past its retention).
        delegate.onOpen(db)
        // The configuration reference is dropped once the database is open.
        this.primary = null
    }

    fun onMigrate(
        sqlite: SupportSQLiteDatabase,
        startVersion: Int,
        endVersion: Int
    ) {
        // Primary holds the Room configuration and may be null, which leads straight to the final
        // check.
        val configuration = primary as DatabaseConfiguration?
        val delegate = secondary as RoomOpenHelper.Delegate
        if (configuration != null) {
            val migrationContainer = configuration.migrationContainer
            // find a chain of migrations from startVersion to endVersion
            val migrations: List<Any?>?
            if (startVersion != endVersion) {
                val upgrade = endVersion > startVersion
                val path = ArrayList<Any?>()
                var current = startVersion
                var found = true
                // The loop steps from version to version until it reaches endVersion or finds no
                // next step.
                while (if (upgrade) current < endVersion else current > endVersion) {
                    // Migrations are looked up by their start version, then by their target
                    // version.
                    val targets = migrationContainer.getMigrations()[current] as TreeMap<Int, Any?>?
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
                    // One missing step aborts the whole path, and migrations becomes null.
                    if (!found) {
                        break
                    }
                }
                migrations = if (found) path else null
            } else {
                // Equal versions give an empty list, so the schema is still validated and the
                // master table rewritten.
                migrations = Collections.EMPTY_LIST
            }
            if (migrations != null) {
                val ftsTables: MutableList<String> = ArrayList()
                // All trigger names are read and the cursor closed before any DROP runs; only
                // triggers prefixed room_fts_content_sync_ are dropped.
                sqlite.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->
                    while (cursor.moveToNext()) {
                        ftsTables.add(cursor.getString(0))
                    }
                }
                for (triggerName in ftsTables) {
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        sqlite.execSQL("DROP TRIGGER IF EXISTS $triggerName")
                    }
                }
                // Migrations run in path order, from startVersion toward endVersion.
                for (migration in migrations) {
                    (migration as Migration).migrate(sqlite)
                }
                // Only a valid schema after migrating gets the master table with the current hash;
                // an invalid one throws.
                val result = delegate.onValidateSchema(sqlite)
                if (result.isValid) {
                    createRoomMasterTable(sqlite)
                    return
                } else {
                    throw IllegalStateException("Migration didn't properly handle: ${result.expectedFoundMsg}")
                }
            }
        }
        // Without a configuration this always throws. Otherwise the destructive fallback proceeds
        // only when this is a downgrade with allowDestructiveMigrationOnDowngrade set, or when
        // requireMigration is false.
        if (configuration == null || !(startVersion > endVersion && configuration.allowDestructiveMigrationOnDowngrade || !configuration.requireMigration)) {
            // For example, an upgrade from 3 to 5 with no path while requireMigration is true ends
            // here.
            throw IllegalStateException(
                "A migration from $startVersion to $endVersion"
                    + " was required but not found. Please provide the necessary Migration path via "
                    + "RoomDatabase.Builder.addMigration(Migration ...) or allow for "
                    + "destructive migrations via one of the RoomDatabase.Builder."
                    + "fallbackToDestructiveMigration* methods.")
        }
        // No migration path was found but destructive migration is allowed, so drop the tables.
        sqlite.execSQL("DROP TABLE IF EXISTS `Dependency`")
        sqlite.execSQL("DROP TABLE IF EXISTS `WorkSpec`")
        sqlite.execSQL("DROP TABLE IF EXISTS `WorkTag`")
        sqlite.execSQL("DROP TABLE IF EXISTS `SystemIdInfo`")
        sqlite.execSQL("DROP TABLE IF EXISTS `WorkName`")
        sqlite.execSQL("DROP TABLE IF EXISTS `WorkProgress`")
        // The Preference table is dropped too, so its stored values do not survive the fallback.
        sqlite.execSQL("DROP TABLE IF EXISTS `Preference`")

        // Migration didn't happen, just create the tables.
        delegate.createAllTables(sqlite)
    }

    fun getLongPreference(str: String): Long? {
        // The query takes one bound argument, the key.
        val h = RoomSQLiteQuery.acquire("SELECT long_value FROM Preference where `key`=?", 1)
        h.bindString(1, str)
        val database = primary as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val query = database.query(h)
        try {
            // A missing row or a NULL long_value both return null.
            val count = if (query.moveToFirst() && !query.isNull(0)) {
                query.getLong(0)
            } else {
                null
            }
            return count
        } finally {
            // The cursor is closed and the query released even when reading throws.
            query.close()
            h.release()
        }
    }

    /**
     * Synchronized on this handler; each name is added to the list once, in first-seen order, and
     * its list is created on first request. The live stored list is returned, so callers'
     * additions go into the map.
     */
    @Synchronized fun getOrCreateTagList(str: String): List<Any?> {
        val mHelpers = secondary as ArrayList<String>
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

    fun getTagsForWorkSpec(str: String?): ArrayList<String> {
        val h = RoomSQLiteQuery.acquire("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?", 1)
        // A null id is bound as NULL; in SQL, "work_spec_id = NULL" is never true, so the result
        // is empty.
        if (str == null) {
            h.bindNull(1)
        } else {
            h.bindString(1, str)
        }
        val database = primary as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        val query = database.query(h)
        try {
            // The list is sized from the cursor's row count before the rows are read.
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

    /**
     * Despite its name, runnable is the entity handed to the insertion adapter in secondary.
     */
    fun runInTransaction(runnable: Any?) {
        val database = primary as WorkDatabase_Impl
        database.assertNotSuspendingTransaction()
        database.beginTransaction()
        // The finally call runs even when the insert throws, so the transaction is marked
        // successful only after the insert completes.
        try {
            (secondary as EntityInsertionAdapter<Any?>).insert(runnable)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    /**
     * The lock is released before its channel is closed; an IOException in either step is only
     * logged.
     */
    fun releaseLock() {
        try {
            (secondary as FileLock).release()
            (primary as FileChannel).close()
        } catch (ex: IOException) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", ex)
        }
    }

    /**
     * postValue delivers the state to LiveData observers asynchronously on the main thread.
     */
    fun setWorkResult(result: Operation.State) {
        (primary as MutableLiveData<Operation.State>).postValue(result)
        val future = secondary as SettableFuture<Operation.State.SUCCESS>
        // Only SUCCESS or FAILURE settles the future; IN_PROGRESS updates the LiveData alone, and
        // once the future is settled, later attempts to set it have no effect.
        if (result is Operation.State.SUCCESS) {
            future.set(result)
        } else if (result is Operation.State.FAILURE) {
            future.setException(result.throwable)
        }
    }

    /**
     * State and result expose the slots filled by the default case of the byte-marker constructor.
     */
    override fun getState(): LiveData<Operation.State> = primary as LiveData<Operation.State>

    override fun getResult(): ListenableFuture<Operation.State.SUCCESS> =
        secondary as ListenableFuture<Operation.State.SUCCESS>

    fun createRoomMasterTable(db: SupportSQLiteDatabase) {
        // stores the schema identity hash checked when the database is opened
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,"
                + "identity_hash TEXT)"
        )
        // INSERT OR REPLACE on the fixed id keeps a single row, which onOpenDatabase reads back
        // and checks.
        db.execSQL(
            "INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                + " VALUES(42, 'c103703e120ae8cc73c9248622f3cd1e')"
        )
    }
}
