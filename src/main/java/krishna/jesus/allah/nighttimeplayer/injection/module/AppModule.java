package krishna.jesus.allah.nighttimeplayer.injection.module;

import krishna.jesus.allah.nighttimeplayer.app.MyApp;

import dagger.Module;
import dagger.Provides;

/**
 * Application-wide Dagger module, built once in MyApp.onCreate. It supplies the application;
 * without a binding Dagger would leave appModule(...) out of the generated builder.
 */
@Module
public class AppModule {

    private final MyApp mApp;

    public AppModule(MyApp app) {
        mApp = app;
    }

    @Provides
    MyApp provideApp() {
        return mApp;
    }
}
