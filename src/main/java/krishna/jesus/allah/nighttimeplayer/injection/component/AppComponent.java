package krishna.jesus.allah.nighttimeplayer.injection.component;

import krishna.jesus.allah.nighttimeplayer.injection.module.AppModule;

import dagger.Component;

/**
 * Application component; dagger-compiler generates DaggerAppComponent from it.
 */
@Component(modules = AppModule.class)
public interface AppComponent {
}
