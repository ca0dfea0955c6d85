/*
 * Supplies the application context in three roles: context provider, loader factory, and factory
 * for SQLite open helpers whose configuration is rebuilt around this module's context. buildGraph
 * wires an AppComponent by creating each provider from ones made before it, so its statement order
 * matters. create and buildGraph both fail while context is null, so a module made with the
 * no-argument constructor needs context assigned first.
 */
package app.injection

import android.content.Context

import androidx.appcompat.widget.w3_2
import androidx.sqlite.db.framework.g_2

import app.combine.PairedProvider
import app.dbcallback.OpenCallback
import app.factory.ContextFactory
import app.instance.InstanceHolder
import app.loader.ContextLoader
import app.loader.Loader
import app.loader.LoaderFactory
import app.loader.LoaderRegistry
import app.modes.ModeValue
import app.pair.PairProvider
import app.provider.ContextProvider
import app.sched.CompositeTask
import app.scope.Scoped
import app.setup.StartupTask
import app.sqlite.OpenHelper
import app.sqlite.OpenHelperFactory

import com.bumptech.glide.l_2
import com.google.common.reflect.TaskHandlerOrForumCall
import com.syledor.tapatalkpro.activity.forum.newtopic.MultiRoleCallback
import com.syledor.tapatalkpro.link.MultiTask

class AppModule(@JvmField var context: Context?) : LoaderFactory, OpenHelperFactory, ContextProvider {

    constructor() : this(null)

    override fun getContext(): Any? {
        return context
    }

    override fun create(config: l_2): OpenHelper {
        val appContext = context!!
        // Only the callback and the name are taken from the incoming config. The copy below is
        // built from this module's context, the same name and callback, and true.
        val callback = config.d as OpenCallback
        val name = config.c as String?
        if (name.isNullOrEmpty()) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        } else {
            // Copy of the configuration that always uses the no backup directory
            val helperConfig = l_2(appContext, name, callback, true)
            return g_2(
                helperConfig.b as Context,
                helperConfig.c as String,
                helperConfig.d as OpenCallback,
                helperConfig.a
            )
        }
    }

    override fun build(registry: LoaderRegistry): Loader {
        return ContextLoader(context, 1)
    }

    fun buildGraph(): AppComponent {
        // Throws IllegalStateException naming the Context class when the module has no context.
        val context = checkNotNull(context) { "${Context::class.java.canonicalName} must be set" }
        val component = AppComponent()
        component.baseProvider = Scoped.provider(BaseFactory.instance)
        val contextHolder = InstanceHolder(context)
        component.contextHolder = contextHolder
        // Two ContextFactory instances share the one InstanceHolder and differ only in their
        // second argument. The first feeds helperProvider; the second is stored as contextFactory
        // and feeds sharedProvider.
        val firstFactory = ContextFactory(contextHolder, 0)
        component.helperProvider = Scoped.provider(PairedProvider(contextHolder, 8, firstFactory, false))
        val secondFactory = ContextFactory(component.contextHolder, 1)
        component.contextFactory = secondFactory
        // This one sharedProvider instance is passed into several slots of the tasks built below.
        val sharedProvider = Scoped.provider(PairProvider(29, secondFactory, Scoped.provider(MultiRoleCallback(component.contextHolder, 18))))
        component.sharedProvider = sharedProvider
        val mediator = ModeValue(4)
        val holder = component.contextHolder
        val simpleParams = MultiTask(holder, sharedProvider, mediator, false, 6)
        val millisecs = CompositeTask(component.baseProvider, component.helperProvider, simpleParams, sharedProvider, sharedProvider, 11)
        // Filled field by field with the same holder and providers as the tasks above, then passed
        // with them into the final provider.
        val trendingTracker = w3_2()
        trendingTracker.a = holder
        trendingTracker.b = component.helperProvider
        trendingTracker.c = sharedProvider
        trendingTracker.d = simpleParams
        trendingTracker.e = component.baseProvider
        trendingTracker.f = sharedProvider
        trendingTracker.g = sharedProvider
        val headerMaker = StartupTask(
            component.baseProvider,
            sharedProvider,
            simpleParams,
            sharedProvider
        )
        // Created last because it wraps millisecs, trendingTracker and headerMaker, which need
        // every provider already set on the component.
        component.mainProvider = Scoped.provider(TaskHandlerOrForumCall(millisecs, trendingTracker, headerMaker, false, 14))
        return component
    }
}
