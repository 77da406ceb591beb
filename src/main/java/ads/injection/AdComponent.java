/*
 * Builds the per-ad object graph for a native ad once, in its constructor, and hands the results
 * out through the overridden getters. Each node is an InstanceProvider field, and most are wrapped
 * with ProviderScopes.scoped. Several fields are assigned inside the argument list of the first
 * factory that consumes them and reused further down, so statement order is dependency order.
 * Listener providers of each event kind are merged with providers from AppComponent and AppGraph
 * into a ProviderSet that feeds that kind's emitter. The engine goes through a DelegatingProvider
 * so that the asset binders can depend on it before it is built.
 */
package ads.injection;

import android.view.View;

import java.util.Set;

import org.json.JSONObject;

import ads.client.events.ClientEventListener;
import ads.client.overlay.OverlayListener;

/**
 * All provider fields are assigned in the constructor and read by the getters; the shown code
 * reassigns none of them afterwards.
 */
public final class AdComponent extends BaseNativeAdComponent {
    /**
     * Source of the app-wide providers, reached both through static AppComponent accessors and
     * through its graph field passed to AppGraph accessors.
     */
    public final AppComponent appComponent;
    /**
     * Created in the field initializer, so it already exists when the constructor passes it to the
     * source click, source show and adapter overlay listener factories.
     */
    public final ListenerModule listenerModule = new ListenerModule();
    /**
     * Kept as a field, together with nativeResponseModule, unlike the request module.
     * getAttributionController reads both modules again after construction through
     * NativeAdAssetsFactory.provide and NativeTemplateFactory.provide.
     */
    public final NativeAdModule nativeAdModule;
    public final NativeResponseModule nativeResponseModule;
    public InstanceProvider<RuntimeState> runtimeStateProvider;
    public InstanceProvider<AdRequestParams> requestParamsProvider;
    public InstanceProvider<JSONObject> responseJsonProvider;
    public InstanceProvider<ResponseParser> responseParserProvider;
    public InstanceProvider<ParsedResponse> parsedResponseProvider;
    public InstanceProvider<JSONObject> adJsonProvider;
    public InstanceProvider<RenderConfig> renderConfigProvider;
    public InstanceProvider<AdStorage> storageProvider;
    public InstanceProvider<AdTracker> trackerProvider;
    public InstanceProvider<AdController> controllerProvider;
    /**
     * Collection contributed by the ad controller; it is one of the three collections merged into
     * the click ProviderSet.
     */
    public InstanceProvider<Set<ListenerPair<ClickListener>>> controllerClickListenersProvider;
    public InstanceProvider listenerSourceProvider;
    public InstanceProvider<ListenerPair<ClickListener>> sourceClickListenerProvider;
    public InstanceProvider<Set<ListenerPair<ClickListener>>> clickListenersProvider;
    public InstanceProvider<ClickEmitter> clickEmitterProvider;
    public InstanceProvider<AdEventForwarder> eventForwarderProvider;
    public InstanceProvider<ListenerPair<ImpressionListener>> forwarderImpressionListenerProvider;
    public InstanceProvider<AdSlotInfo> slotInfoProvider;
    public InstanceProvider<AdFormatInfo> formatInfoProvider;
    public InstanceProvider<RequestSignals> requestSignalsProvider;
    public InstanceProvider<View> adViewProvider;
    public InstanceProvider<AdViewController> viewControllerProvider;
    public InstanceProvider<ListenerPair<ImpressionListener>> viewImpressionListenerProvider;
    public InstanceProvider<Set<ListenerPair<ImpressionListener>>> impressionListenersProvider;
    public InstanceProvider<ImpressionEmitter> impressionEmitterProvider;
    public InstanceProvider<MeasurementSession> measurementSessionProvider;
    public InstanceProvider<ActiveViewTracker> activeViewTrackerProvider;
    public InstanceProvider<ListenerPair<AdEventListener>> trackingAdEventListenerProvider;
    public InstanceProvider<ListenerPair<AdEventListener>> forwarderAdEventListenerProvider;
    public InstanceProvider<ListenerPair<AdEventListener>> viewAdEventListenerProvider;
    public InstanceProvider<Set<ListenerPair<AdEventListener>>> adEventListenersProvider;
    public InstanceProvider<AdEventEmitter> adEventEmitterProvider;
    public InstanceProvider<Set<ListenerPair<LifecycleListener>>> controllerLifecycleListenersProvider;
    public InstanceProvider<ListenerPair<LifecycleListener>> trackingLifecycleListenerProvider;
    public InstanceProvider<ListenerPair<LifecycleListener>> forwarderLifecycleListenerProvider;
    public InstanceProvider<ListenerPair<MetadataListener>> forwarderMetadataListenerProvider;
    public InstanceProvider<MetadataRecorder> metadataRecorderProvider;
    public InstanceProvider<ListenerPair<MetadataListener>> recorderMetadataListenerProvider;
    public InstanceProvider<Set<ListenerPair<MetadataListener>>> metadataListenersProvider;
    public InstanceProvider<MetadataEmitter> metadataEmitterProvider;
    public InstanceProvider<ListenerPair<LifecycleListener>> metadataLifecycleListenerProvider;
    public InstanceProvider<ListenerPair<LifecycleListener>> viewLifecycleListenerProvider;
    public InstanceProvider<NativeAdAssets> nativeAdAssetsProvider;
    public InstanceProvider<AssetBinder> assetBinderProvider;
    public InstanceProvider<ListenerPair<LifecycleListener>> binderLifecycleListenerProvider;
    public InstanceProvider<Set<ListenerPair<LifecycleListener>>> lifecycleListenersProvider;
    public InstanceProvider<LifecycleEmitter> lifecycleEmitterProvider;
    public InstanceProvider<VisibilityMonitor> visibilityMonitorProvider;
    public InstanceProvider<ListenerPair<VisibilityListener>> monitorVisibilityListenerProvider;
    public InstanceProvider<Set<ListenerPair<VisibilityListener>>> visibilityListenersProvider;
    public InstanceProvider<VisibilityEmitter> visibilityEmitterProvider;
    public InstanceProvider<ListenerPair<ShowListener>> sourceShowListenerProvider;
    public InstanceProvider<ListenerPair<ShowListener>> viewShowListenerProvider;
    public InstanceProvider<Set<ListenerPair<ShowListener>>> showListenersProvider;
    public InstanceProvider<ShowEmitter> showEmitterProvider;
    public InstanceProvider<OverlayImpressionAdapter> overlayImpressionAdapterProvider;
    public InstanceProvider<ListenerPair<OverlayListener>> adapterOverlayListenerProvider;
    public InstanceProvider<ListenerPair<OverlayListener>> forwarderOverlayListenerProvider;
    public InstanceProvider<Set<ListenerPair<OverlayListener>>> overlayListenersProvider;
    public InstanceProvider<OverlayEmitter> overlayEmitterProvider;
    public InstanceProvider<Set<ListenerPair<ClientEventListener>>> clientEventListenersProvider;
    public InstanceProvider<ClientEventEmitter> clientEventEmitterProvider;
    public InstanceProvider<ListenerPair<VideoListener>> trackingVideoListenerProvider;
    public InstanceProvider<Set<ListenerPair<VideoListener>>> videoListenersProvider;
    public InstanceProvider<VideoEmitter> videoEmitterProvider;
    public InstanceProvider<ListenerPair<CloseListener>> forwarderCloseListenerProvider;
    public InstanceProvider<ListenerPair<CloseListener>> viewCloseListenerProvider;
    public InstanceProvider<Set<ListenerPair<CloseListener>>> closeListenersProvider;
    public InstanceProvider<CloseEmitter> closeEmitterProvider;
    public InstanceProvider<ListenerPair<DisplayListener>> trackingDisplayListenerProvider;
    public InstanceProvider<Set<ListenerPair<DisplayListener>>> displayListenersProvider;
    public InstanceProvider<DisplayEmitter> displayEmitterProvider;
    public InstanceProvider<String> adUnitIdProvider;
    public InstanceProvider<RequestReporter> requestReporterProvider;
    public InstanceProvider<AdEventHub> eventHubProvider;
    public InstanceProvider<NativeTemplate> nativeTemplateProvider;
    public InstanceProvider<TemplateRenderer> templateRendererProvider;
    public InstanceProvider<Set<ListenerPair<PublisherEventListener>>> controllerPublisherEventListenersProvider;
    public InstanceProvider<Set<ListenerPair<PublisherEventListener>>> publisherEventListenersProvider;
    public InstanceProvider<PublisherEventEmitter> publisherEventEmitterProvider;
    public InstanceProvider<NativeAdAssembler> assemblerProvider;
    public InstanceProvider<AssemblyTask> assemblyTaskProvider;
    public InstanceProvider<RenderConfig> defaultRenderConfigProvider;
    public InstanceProvider<RenderSurface> renderSurfaceProvider;
    public InstanceProvider<TemplateLoader> templateLoaderProvider;
    public InstanceProvider<TemplateCache> templateCacheProvider;
    public InstanceProvider<AssetValidator> assetValidatorProvider;
    public InstanceProvider<AssetChecker> assetCheckerProvider;
    public InstanceProvider<NativeViewRenderer> viewRendererProvider;
    public InstanceProvider<NativeAdEngine> nativeAdEngineProvider;
    public InstanceProvider<ImageAssetBinder> imageAssetBinderProvider;
    public InstanceProvider<TextAssetBinder> textAssetBinderProvider;
    public InstanceProvider<MediaAssetBinder> mediaAssetBinderProvider;
    public InstanceProvider<RatingAssetBinder> ratingAssetBinderProvider;
    public InstanceProvider<AttributionBinder> attributionBinderProvider;
    public InstanceProvider<ClickHandler> clickHandlerProvider;
    public InstanceProvider<AdStateMonitor> stateMonitorProvider;
    public InstanceProvider<PublisherEventEmitter> requestPublisherEventEmitterProvider;
    public InstanceProvider<RenderedAdController> renderedAdControllerProvider;

    /**
     * Builds every provider in dependency order. A field assigned inline inside another factory
     * call is read by later statements. Moving a statement above the one that assigns a field it
     * reads would pass that field's default null instead.
     */
    public AdComponent(AppComponent component, AdRequestModule requestModule, NativeAdModule adModule,
            NativeResponseModule responseModule) {
        this.appComponent = component;
        this.nativeAdModule = adModule;
        this.nativeResponseModule = responseModule;
        // Runtime state comes from the app graph and is scoped here. The same scoped provider is
        // passed to both the tracker and the controller factories.
        runtimeStateProvider = ProviderScopes.scoped(RuntimeStateFactory.create(
                AppGraph.runtimeStateProvider(appComponent.graph)));
        // Request parameters stay unscoped and are the most widely shared input. The parser,
        // render config, listener source, request signals, view controller, measurement, active
        // view, metadata, visibility, reporter, event hub, publisher, assembler, state monitor and
        // request publisher factories all take this field.
        this.requestParamsProvider = RequestParamsFactory.create(requestModule);
        // The assignment stores the factory in the field, and the cast keeps its concrete type in
        // a local. The parser factory on the next line receives that local alongside the request
        // parameters.
        ResponseJsonFactory responseJson = (ResponseJsonFactory) (this.responseJsonProvider =
                new ResponseJsonFactory(responseModule));
        responseParserProvider = ProviderScopes.scoped(new ResponseParserFactory(this.requestParamsProvider, responseJson));
        // Same assign-and-cast pattern. The concrete local feeds AdJsonFactory, while the field
        // itself goes to the asset binder, view renderer and engine factories later.
        ParsedResponseFactory parsedResponse = (ParsedResponseFactory) (this.parsedResponseProvider =
                new ParsedResponseFactory(responseModule, responseParserProvider));
        // Ad JSON derives from the parsed response. It is an input for the render config and for
        // the controller's click, lifecycle and publisher listener sets.
        adJsonProvider = ProviderScopes.scoped(new AdJsonFactory(responseModule, parsedResponse));
        // Combines the request parameters, the app render defaults, the ad JSON and a default
        // value. Storage and the tracker take this provider, so it must be built before both.
        renderConfigProvider = ProviderScopes.scoped(RenderConfigFactory.create(this.requestParamsProvider,
                AppGraph.renderDefaultsProvider(appComponent.graph), adJsonProvider, DefaultValueFactory.create()));
        storageProvider = ProviderScopes.scoped(StorageFactory.create(AppComponent.contextProvider(appComponent),
                renderConfigProvider));
        // The scheduler is passed with a raw InstanceProvider cast, the same form used for every
        // ListenerExecutorFactory.create() argument below.
        trackerProvider = ProviderScopes.scoped(TrackerFactory.create(renderConfigProvider, runtimeStateProvider,
                (InstanceProvider) SchedulerFactory.create()));
        // controllerProvider is assigned inside this argument list, so it exists before the
        // controller's lifecycle and publisher listener sets and the assembler read it. The
        // controller takes runtime state, storage, the tracker, and both the UI and background
        // executors from the app graph.
        controllerClickListenersProvider = ProviderScopes.scoped(ControllerClickListenersFactory.create(
                this.controllerProvider = ProviderScopes.scoped(ControllerFactory.create(runtimeStateProvider,
                        storageProvider, AppGraph.uiExecutorProvider(appComponent.graph), trackerProvider,
                        AppGraph.backgroundExecutorProvider(appComponent.graph))),
                (InstanceProvider) ListenerExecutorFactory.create(), adJsonProvider));
        // listenerSourceProvider is also assigned inline here and reused later for the source show
        // listener. It is built from the ad configuration, the request parameters and the app
        // graph's listener source config.
        sourceClickListenerProvider = ProviderScopes.scoped(SourceClickListenerFactory.create(listenerModule,
                listenerSourceProvider = ProviderScopes.scoped(ListenerSourceFactory.create(
                        AppComponent.adConfigurationProvider(appComponent), this.requestParamsProvider,
                        AppGraph.listenerSourceConfigProvider(appComponent.graph)))));
        // The two builder arguments match the calls that follow: one addProvider and three
        // addCollectionProvider. Every ProviderSet.builder below keeps that pairing; the lifecycle
        // set, for example, has 7 and 3. A listener added to a set should come with its matching
        // count raised.
        ProviderSetBuilder clickSet = ProviderSet.builder(1, 3);
        clickSet.addCollectionProvider(AppComponent.appClickListenersProvider(appComponent));
        clickSet.addCollectionProvider(AppComponent.moduleClickListenersProvider(appComponent));
        clickSet.addCollectionProvider(controllerClickListenersProvider);
        // The source click listener is the only single provider in the click set; app, module and
        // controller each contribute a whole collection.
        clickSet.addProvider(sourceClickListenerProvider);
        // clickListenersProvider is assigned inside the call. The scoped click emitter is later
        // handed to the event hub.
        clickEmitterProvider = ProviderScopes.scoped(ClickEmitterFactory.create(clickListenersProvider = clickSet.build()));
        // eventForwarderProvider is created inline here. It is then shared by the forwarder ad
        // event, lifecycle, metadata, overlay and close listeners and by the event hub. Each
        // forwarder listener pairs it with the app graph's UI executor.
        forwarderImpressionListenerProvider = ProviderScopes.scoped(ForwarderImpressionListenerFactory.create(
                eventForwarderProvider = ProviderScopes.scoped(EventForwarderFactory.create()),
                AppGraph.uiExecutorProvider(appComponent.graph)));
        // Slot and format info come straight from the request module and are not wrapped with
        // ProviderScopes.scoped.
        slotInfoProvider = SlotInfoFactory.create(requestModule);
        this.formatInfoProvider = FormatInfoFactory.create(requestModule);
        // Request signals combine the application, the clock, the request parameters and the
        // format info; the view controller takes them next.
        requestSignalsProvider = ProviderScopes.scoped(RequestSignalsFactory.create(
                AppGraph.applicationProvider(appComponent.graph), AppGraph.clockProvider(appComponent.graph),
                this.requestParamsProvider, this.formatInfoProvider));
        // The ad view comes from the native ad module, is left unscoped, and goes only into the
        // view controller.
        adViewProvider = AdViewFactory.create(adModule);
        // viewControllerProvider is assigned inside this call, and the view impression listener
        // wraps it. The same field later backs the view ad event, lifecycle, show and close
        // listeners. Like this one, those view wrappers are not scoped.
        viewImpressionListenerProvider = ViewImpressionListenerFactory.create(
                viewControllerProvider = ProviderScopes.scoped(ViewControllerFactory.create(
                        AppComponent.contextProvider(appComponent), (InstanceProvider) ListenerExecutorFactory.create(),
                        AppGraph.viewSettingsProvider(appComponent.graph), slotInfoProvider, this.requestParamsProvider,
                        AppComponent.viewOptionsProvider(appComponent), requestSignalsProvider, adViewProvider,
                        AppGraph.versionInfoProvider(appComponent.graph), AppComponent.viewClientProvider(appComponent),
                        AppGraph.viewPoolProvider(appComponent.graph))),
                (InstanceProvider) ListenerExecutorFactory.create());
        // Impression set: three single providers (the app listener, the forwarder and the view)
        // and two app-side collections.
        ProviderSetBuilder impressionSet = ProviderSet.builder(3, 2);
        impressionSet.addProvider(AppComponent.appImpressionListenerProvider(appComponent));
        impressionSet.addCollectionProvider(AppComponent.appImpressionListenersProvider(appComponent));
        impressionSet.addCollectionProvider(AppComponent.moduleImpressionListenersProvider(appComponent));
        impressionSet.addProvider(forwarderImpressionListenerProvider);
        impressionSet.addProvider(viewImpressionListenerProvider);
        // The impression emitter is also consumed by the overlay impression adapter and by the
        // state monitor, so it must be built before both.
        impressionEmitterProvider = ProviderScopes.scoped(ImpressionEmitterFactory.create(
                impressionListenersProvider = impressionSet.build()));
        // The measurement session and the active-view tracker take overlapping inputs from the app
        // graph and the request. Every tracking listener below (ad event, lifecycle, video and
        // display) takes both of them plus a listener executor.
        measurementSessionProvider = ProviderScopes.scoped(MeasurementSessionFactory.create(
                AppComponent.contextProvider(appComponent), AppGraph.measurementConfigProvider(appComponent.graph),
                AppGraph.measurementLoaderProvider(appComponent.graph), slotInfoProvider, this.requestParamsProvider,
                AppGraph.applicationProvider(appComponent.graph)));
        activeViewTrackerProvider = ProviderScopes.scoped(ActiveViewTrackerFactory.create(
                AppComponent.contextProvider(appComponent), AppGraph.measurementConfigProvider(appComponent.graph),
                slotInfoProvider, this.requestParamsProvider, AppGraph.applicationProvider(appComponent.graph),
                AppGraph.activeViewConfigProvider(appComponent.graph),
                AppComponent.activeViewSettingsProvider(appComponent)));
        trackingAdEventListenerProvider = ProviderScopes.scoped(TrackingAdEventListenerFactory.create(
                measurementSessionProvider, (InstanceProvider) ListenerExecutorFactory.create(), activeViewTrackerProvider));
        // Forwarder listeners of each kind are scoped and bound to the UI executor.
        forwarderAdEventListenerProvider = ProviderScopes.scoped(ForwarderAdEventListenerFactory.create(
                eventForwarderProvider, AppGraph.uiExecutorProvider(appComponent.graph)));
        viewAdEventListenerProvider = ViewAdEventListenerFactory.create(viewControllerProvider,
                (InstanceProvider) ListenerExecutorFactory.create());
        // Ad event set: five single providers and two collections. It mixes app and module
        // listeners with the tracking, forwarder and view listeners built above.
        ProviderSetBuilder adEventSet = ProviderSet.builder(5, 2);
        adEventSet.addProvider(AppComponent.appAdEventListenerProvider(appComponent));
        adEventSet.addProvider(AppComponent.moduleAdEventListenerProvider(appComponent));
        adEventSet.addCollectionProvider(AppComponent.appAdEventListenersProvider(appComponent));
        adEventSet.addCollectionProvider(AppComponent.moduleAdEventListenersProvider(appComponent));
        adEventSet.addProvider(trackingAdEventListenerProvider);
        adEventSet.addProvider(forwarderAdEventListenerProvider);
        adEventSet.addProvider(viewAdEventListenerProvider);
        // The ad event emitter is read by the assembler, the state monitor and both bundle
        // getters.
        adEventEmitterProvider = ProviderScopes.scoped(AdEventEmitterFactory.create(
                adEventListenersProvider = adEventSet.build()));
        // The controller contributes a lifecycle listener collection, built like its click set
        // from the controller, a listener executor and the ad JSON.
        controllerLifecycleListenersProvider = ProviderScopes.scoped(ControllerLifecycleListenersFactory.create(
                this.controllerProvider, (InstanceProvider) ListenerExecutorFactory.create(), adJsonProvider));
        trackingLifecycleListenerProvider = ProviderScopes.scoped(TrackingLifecycleListenerFactory.create(
                measurementSessionProvider, (InstanceProvider) ListenerExecutorFactory.create(), activeViewTrackerProvider));
        forwarderLifecycleListenerProvider = ProviderScopes.scoped(ForwarderLifecycleListenerFactory.create(
                eventForwarderProvider, AppGraph.uiExecutorProvider(appComponent.graph)));
        forwarderMetadataListenerProvider = ProviderScopes.scoped(ForwarderMetadataListenerFactory.create(
                eventForwarderProvider, AppGraph.uiExecutorProvider(appComponent.graph)));
        // metadataRecorderProvider is assigned inline. Besides being wrapped as a metadata
        // listener here, it is passed to the engine factory at the end of the constructor.
        recorderMetadataListenerProvider = RecorderMetadataListenerFactory.create(
                metadataRecorderProvider = ProviderScopes.scoped(MetadataRecorderFactory.create()),
                (InstanceProvider) ListenerExecutorFactory.create());
        // Metadata set: one app collection plus the forwarder and recorder listeners.
        ProviderSetBuilder metadataSet = ProviderSet.builder(2, 1);
        metadataSet.addCollectionProvider(AppComponent.appMetadataListenersProvider(appComponent));
        metadataSet.addProvider(forwarderMetadataListenerProvider);
        metadataSet.addProvider(recorderMetadataListenerProvider);
        // The metadata emitter, which also takes the request parameters, is itself wrapped as a
        // lifecycle listener. That makes it one member of the lifecycle set below.
        metadataLifecycleListenerProvider = MetadataLifecycleListenerFactory.create(
                metadataEmitterProvider = ProviderScopes.scoped(MetadataEmitterFactory.create(
                        metadataListenersProvider = metadataSet.build(), this.requestParamsProvider)),
                (InstanceProvider) ListenerExecutorFactory.create());
        viewLifecycleListenerProvider = ViewLifecycleListenerFactory.create(viewControllerProvider,
                (InstanceProvider) ListenerExecutorFactory.create());
        // Same assign-and-cast pattern. The concrete assets factory goes to the asset binder,
        // while the field is reused by the assembler, the validator, the view renderer, each asset
        // binder and the engine.
        NativeAdAssetsFactory assets = (NativeAdAssetsFactory) (nativeAdAssetsProvider = NativeAdAssetsFactory.create(adModule));
        assetBinderProvider = ProviderScopes.scoped(new AssetBinderFactory(assets, this.parsedResponseProvider));
        // A plain constructor call, not scoped, taking the response module and the scoped asset
        // binder.
        binderLifecycleListenerProvider = new BinderLifecycleListenerFactory(responseModule, assetBinderProvider);
        // Lifecycle set, the largest: seven single providers and three collections (app, module
        // and controller).
        ProviderSetBuilder lifecycleSet = ProviderSet.builder(7, 3);
        lifecycleSet.addProvider(AppComponent.appLifecycleListenerProvider(appComponent));
        lifecycleSet.addProvider(AppComponent.moduleLifecycleListenerProvider(appComponent));
        lifecycleSet.addCollectionProvider(AppComponent.appLifecycleListenersProvider(appComponent));
        lifecycleSet.addCollectionProvider(AppComponent.moduleLifecycleListenersProvider(appComponent));
        lifecycleSet.addCollectionProvider(controllerLifecycleListenersProvider);
        lifecycleSet.addProvider(trackingLifecycleListenerProvider);
        lifecycleSet.addProvider(forwarderLifecycleListenerProvider);
        lifecycleSet.addProvider(metadataLifecycleListenerProvider);
        lifecycleSet.addProvider(viewLifecycleListenerProvider);
        lifecycleSet.addProvider(binderLifecycleListenerProvider);
        // The lifecycle emitter feeds the assembler and both bundle getters.
        lifecycleEmitterProvider = ProviderScopes.scoped(LifecycleEmitterFactory.create(
                lifecycleListenersProvider = lifecycleSet.build()));
        // visibilityMonitorProvider is created inline from the request parameters and the clock.
        // It is then wrapped as the only single provider of the visibility set.
        monitorVisibilityListenerProvider = MonitorVisibilityListenerFactory.create(
                visibilityMonitorProvider = ProviderScopes.scoped(VisibilityMonitorFactory.create(
                        this.requestParamsProvider, AppGraph.clockProvider(appComponent.graph))),
                (InstanceProvider) ListenerExecutorFactory.create());
        ProviderSetBuilder visibilitySet = ProviderSet.builder(1, 1);
        visibilitySet.addCollectionProvider(AppComponent.appVisibilityListenersProvider(appComponent));
        visibilitySet.addProvider(monitorVisibilityListenerProvider);
        visibilityEmitterProvider = ProviderScopes.scoped(VisibilityEmitterFactory.create(
                visibilityListenersProvider = visibilitySet.build()));
        // Reuses the listener source built for the click set.
        sourceShowListenerProvider = ProviderScopes.scoped(SourceShowListenerFactory.create(listenerModule,
                listenerSourceProvider));
        viewShowListenerProvider = ViewShowListenerFactory.create(viewControllerProvider,
                (InstanceProvider) ListenerExecutorFactory.create());
        // Show set: six single providers (app, module, sdk, mediation, source and view) and three
        // collections.
        ProviderSetBuilder showSet = ProviderSet.builder(6, 3);
        showSet.addProvider(AppComponent.appShowListenerProvider(appComponent));
        showSet.addProvider(AppComponent.moduleShowListenerProvider(appComponent));
        showSet.addProvider(AppComponent.sdkShowListenerProvider(appComponent));
        showSet.addCollectionProvider(AppComponent.appShowListenersProvider(appComponent));
        showSet.addCollectionProvider(AppComponent.moduleShowListenersProvider(appComponent));
        showSet.addCollectionProvider(AppComponent.sdkShowListenersProvider(appComponent));
        showSet.addProvider(AppComponent.mediationShowListenerProvider(appComponent));
        showSet.addProvider(sourceShowListenerProvider);
        showSet.addProvider(viewShowListenerProvider);
        // The show emitter goes to the event hub and into both bundles.
        showEmitterProvider = ProviderScopes.scoped(ShowEmitterFactory.create(showListenersProvider = showSet.build()));
        // overlayImpressionAdapterProvider is built inline from the impression emitter and wrapped
        // by the listener module into an overlay listener.
        adapterOverlayListenerProvider = AdapterOverlayListenerFactory.create(listenerModule,
                overlayImpressionAdapterProvider = ProviderScopes.scoped(OverlayImpressionAdapterFactory.create(
                        impressionEmitterProvider)));
        forwarderOverlayListenerProvider = ProviderScopes.scoped(ForwarderOverlayListenerFactory.create(
                eventForwarderProvider, AppGraph.uiExecutorProvider(appComponent.graph)));
        // Overlay set: one app collection plus the adapter and forwarder listeners.
        ProviderSetBuilder overlaySet = ProviderSet.builder(2, 1);
        overlaySet.addCollectionProvider(AppComponent.appOverlayListenersProvider(appComponent));
        overlaySet.addProvider(adapterOverlayListenerProvider);
        overlaySet.addProvider(forwarderOverlayListenerProvider);
        this.overlayEmitterProvider = ProviderScopes.scoped(OverlayEmitterFactory.create(
                overlayListenersProvider = overlaySet.build()));
        // Client events have only an app-side collection, hence the counts 0 and 1.
        ProviderSetBuilder clientEventSet = ProviderSet.builder(0, 1);
        clientEventSet.addCollectionProvider(AppComponent.appClientEventListenersProvider(appComponent));
        clientEventEmitterProvider = ProviderScopes.scoped(ClientEventEmitterFactory.create(
                clientEventListenersProvider = clientEventSet.build()));
        trackingVideoListenerProvider = ProviderScopes.scoped(TrackingVideoListenerFactory.create(
                measurementSessionProvider, (InstanceProvider) ListenerExecutorFactory.create(), activeViewTrackerProvider));
        // The video and display sets each hold only their tracking listener.
        ProviderSetBuilder videoSet = ProviderSet.builder(1, 0);
        videoSet.addProvider(trackingVideoListenerProvider);
        videoEmitterProvider = ProviderScopes.scoped(VideoEmitterFactory.create(videoListenersProvider = videoSet.build()));
        forwarderCloseListenerProvider = ProviderScopes.scoped(ForwarderCloseListenerFactory.create(
                eventForwarderProvider, AppGraph.uiExecutorProvider(appComponent.graph)));
        viewCloseListenerProvider = ViewCloseListenerFactory.create(viewControllerProvider,
                (InstanceProvider) ListenerExecutorFactory.create());
        ProviderSetBuilder closeSet = ProviderSet.builder(2, 1);
        closeSet.addCollectionProvider(AppComponent.appCloseListenersProvider(appComponent));
        closeSet.addProvider(forwarderCloseListenerProvider);
        closeSet.addProvider(viewCloseListenerProvider);
        // Unlike the other emitters, the close emitter is not scoped. Its only consumer here is
        // the display emitter below.
        closeEmitterProvider = CloseEmitterFactory.create(closeListenersProvider = closeSet.build());
        trackingDisplayListenerProvider = ProviderScopes.scoped(TrackingDisplayListenerFactory.create(
                measurementSessionProvider, (InstanceProvider) ListenerExecutorFactory.create(), activeViewTrackerProvider));
        ProviderSetBuilder displaySet = ProviderSet.builder(1, 0);
        displaySet.addProvider(trackingDisplayListenerProvider);
        // The cast keeps the set's concrete ProviderSet type for the display emitter factory,
        // which also takes the close emitter and a listener executor.
        ProviderSet displayListeners = (ProviderSet) (displayListenersProvider = displaySet.build());
        displayEmitterProvider = ProviderScopes.scoped(DisplayEmitterFactory.create(closeEmitterProvider,
                displayListeners, (InstanceProvider) ListenerExecutorFactory.create()));
        // The ad unit id is read from the request module. It feeds the request reporter here and
        // the image, text and media asset binders later.
        AdUnitIdFactory adUnitId = (AdUnitIdFactory) (adUnitIdProvider = AdUnitIdFactory.create(requestModule));
        requestReporterProvider = RequestReporterFactory.create(this.requestParamsProvider, adUnitId,
                AppComponent.reportingConfigProvider(appComponent));
        // The event hub is unscoped and combines the click and show emitters, the reporter, the
        // interaction settings and the event forwarder. Only the engine factory consumes it.
        eventHubProvider = EventHubFactory.create(slotInfoProvider, this.requestParamsProvider, clickEmitterProvider,
                showEmitterProvider, AppComponent.interactionSettingsProvider(appComponent), requestReporterProvider,
                eventForwarderProvider);
        // The template comes from the response module. The cast local goes to the renderer, and
        // the field goes to the assembler, the template loader and the template cache.
        NativeTemplateFactory template = (NativeTemplateFactory) (nativeTemplateProvider =
                new NativeTemplateFactory(responseModule));
        templateRendererProvider = ProviderScopes.scoped(new TemplateRendererFactory(template,
                AppGraph.backgroundExecutorProvider(appComponent.graph)));
        // Controller publisher listeners, built like the controller's click and lifecycle sets.
        controllerPublisherEventListenersProvider = ProviderScopes.scoped(ControllerPublisherEventListenersFactory.create(
                this.controllerProvider, (InstanceProvider) ListenerExecutorFactory.create(), adJsonProvider));
        // Publisher set: no single providers and two collections.
        ProviderSetBuilder publisherEventSet = ProviderSet.builder(0, 2);
        publisherEventSet.addCollectionProvider(AppComponent.appPublisherEventListenersProvider(appComponent));
        publisherEventSet.addCollectionProvider(controllerPublisherEventListenersProvider);
        publisherEventListenersProvider = publisherEventSet.build();
        publisherEventEmitterProvider = ProviderScopes.scoped(PublisherEventEmitterFactory.create(
                AppComponent.adConfigurationProvider(appComponent), publisherEventListenersProvider,
                this.requestParamsProvider));
        // The assembler takes the widest set of inputs, including the lifecycle, ad event and
        // publisher emitters, the controller and the template renderer. It therefore has to come
        // after all of them.
        assemblerProvider = ProviderScopes.scoped(new AssemblerFactory(AppComponent.adConfigurationProvider(appComponent),
                AppComponent.nativeRequestOptionsProvider(appComponent), this.responseJsonProvider, nativeTemplateProvider,
                nativeAdAssetsProvider, AppGraph.versionInfoProvider(appComponent.graph), lifecycleEmitterProvider,
                adEventEmitterProvider, this.requestParamsProvider, AppGraph.renderDefaultsProvider(appComponent.graph),
                AppComponent.nativeViewOptionsProvider(appComponent), this.controllerProvider, templateRendererProvider,
                AppGraph.backgroundExecutorProvider(appComponent.graph), publisherEventEmitterProvider,
                AppGraph.clockProvider(appComponent.graph)));
        // The assembly task, the template loader and the template cache are plain constructor
        // calls, not scoped. The loader takes the render surface and the assembly task, so both
        // precede it.
        assemblyTaskProvider = new AssemblyTaskFactory(responseModule, assemblerProvider);
        // Uses the app render defaults and a default value only, unlike renderConfigProvider,
        // which also needs the request parameters and the ad JSON.
        defaultRenderConfigProvider = ProviderScopes.scoped(new DefaultRenderConfigFactory(
                AppGraph.renderDefaultsProvider(appComponent.graph), DefaultValueFactory.create()));
        // The render surface is shared by the template loader and the rendered ad controller.
        renderSurfaceProvider = ProviderScopes.scoped(new RenderSurfaceFactory(defaultRenderConfigProvider,
                AppGraph.uiExecutorProvider(appComponent.graph), AppComponent.adConfigurationProvider(appComponent),
                AppGraph.backgroundExecutorProvider(appComponent.graph)));
        templateLoaderProvider = new TemplateLoaderFactory(AppComponent.templateSourceProvider(appComponent),
                nativeTemplateProvider, renderSurfaceProvider, assemblyTaskProvider);
        templateCacheProvider = new TemplateCacheFactory(AppComponent.templateSourceProvider(appComponent),
                nativeTemplateProvider);
        // assetValidatorProvider is created inline and left unscoped. It is wrapped by the scoped
        // asset checker, which the view renderer and the engine both take.
        assetCheckerProvider = ProviderScopes.scoped(AssetCheckerFactory.create(
                assetValidatorProvider = AssetValidatorFactory.create(nativeAdAssetsProvider)));
        // The view renderer is unscoped. It is built before the engine placeholder because the
        // attribution binder and the engine both take it.
        viewRendererProvider = ViewRendererFactory.create(AppComponent.rendererConfigProvider(appComponent),
                AppComponent.nativeViewOptionsProvider(appComponent), this.parsedResponseProvider, nativeAdAssetsProvider,
                templateLoaderProvider, templateCacheProvider, AppGraph.uiExecutorProvider(appComponent.graph),
                (InstanceProvider) ListenerExecutorFactory.create(), assetCheckerProvider);
        // The engine is created before its dependencies and wired in below, which breaks the dependency cycle.
        DelegatingProvider engine = (DelegatingProvider) (nativeAdEngineProvider = new DelegatingProvider<>());
        // engine and nativeAdEngineProvider are the same DelegatingProvider. Each binder below
        // receives it while it has no delegate yet.
        imageAssetBinderProvider = ProviderScopes.scoped(ImageAssetBinderFactory.create(adUnitIdProvider, engine,
                nativeAdAssetsProvider));
        textAssetBinderProvider = ProviderScopes.scoped(TextAssetBinderFactory.create(adUnitIdProvider,
                nativeAdEngineProvider, nativeAdAssetsProvider));
        mediaAssetBinderProvider = ProviderScopes.scoped(MediaAssetBinderFactory.create(adUnitIdProvider,
                nativeAdEngineProvider, nativeAdAssetsProvider));
        ratingAssetBinderProvider = ProviderScopes.scoped(RatingAssetBinderFactory.create(nativeAdEngineProvider,
                nativeAdAssetsProvider));
        // The attribution binder also takes the context and the view renderer;
        // getAttributionController reads it lazily.
        attributionBinderProvider = ProviderScopes.scoped(AttributionBinderFactory.create(
                AppComponent.contextProvider(appComponent), nativeAdAssetsProvider, viewRendererProvider,
                nativeAdEngineProvider));
        // Unscoped, built from the native ad module, the context and the native view options.
        clickHandlerProvider = ClickHandlerFactory.create(adModule, AppComponent.contextProvider(appComponent),
                AppComponent.nativeViewOptionsProvider(appComponent));
        // Setting the delegate closes the cycle: the engine factory takes every binder created
        // above, and each binder holds the placeholder. This call must stay after those binders.
        // The only read of nativeAdEngineProvider in this class, getNativeAdEngine, runs after
        // construction.
        DelegatingProvider.setDelegate(nativeAdEngineProvider,
                ProviderScopes.scoped(NativeAdEngineFactory.create(eventHubProvider,
                        AppGraph.uiExecutorProvider(appComponent.graph), nativeAdAssetsProvider, assemblyTaskProvider,
                        viewRendererProvider, this.parsedResponseProvider,
                        AppComponent.nativeRequestOptionsProvider(appComponent), imageAssetBinderProvider,
                        textAssetBinderProvider, mediaAssetBinderProvider, ratingAssetBinderProvider,
                        attributionBinderProvider, clickHandlerProvider, AppGraph.versionInfoProvider(appComponent.graph),
                        AppGraph.renderDefaultsProvider(appComponent.graph), AppComponent.contextProvider(appComponent),
                        assetCheckerProvider, metadataRecorderProvider)));
        // Combines the ad event, impression and overlay emitters with the app's state config and
        // session emitter, plus the request parameters and format info.
        stateMonitorProvider = ProviderScopes.scoped(new StateMonitorFactory(adEventEmitterProvider,
                impressionEmitterProvider, AppComponent.stateConfigProvider(appComponent), this.overlayEmitterProvider,
                AppComponent.sessionEmitterProvider(appComponent), this.requestParamsProvider, this.formatInfoProvider));
        // A second publisher emitter, built from the ad configuration and request parameters only.
        // It lacks the listener set that publisherEventEmitterProvider has, and it goes to the
        // rendered ad controller.
        requestPublisherEventEmitterProvider = ProviderScopes.scoped(new RequestPublisherEventEmitterFactory(
                AppComponent.adConfigurationProvider(appComponent), this.requestParamsProvider));
        // Last provider built; it takes the UI executor, the render surface and the request
        // publisher emitter.
        renderedAdControllerProvider = ProviderScopes.scoped(new RenderedAdControllerFactory(
                AppGraph.uiExecutorProvider(appComponent.graph), renderSurfaceProvider,
                requestPublisherEventEmitterProvider));
    }

    /**
     * Like the other single-emitter getters, returns get() of the scoped provider built in the
     * constructor.
     */
    @Override
    public final ClickEmitter getClickEmitter() {
        return clickEmitterProvider.get();
    }

    @Override
    public final ImpressionEmitter getImpressionEmitter() {
        return impressionEmitterProvider.get();
    }

    @Override
    public final AdEventEmitter getAdEventEmitter() {
        return adEventEmitterProvider.get();
    }

    @Override
    public final LifecycleEmitter getLifecycleEmitter() {
        return lifecycleEmitterProvider.get();
    }

    @Override
    public final VisibilityEmitter getVisibilityEmitter() {
        return visibilityEmitterProvider.get();
    }

    /**
     * Builds a new bundle on every call from nine emitters in a fixed order, taking the session
     * emitter from AppComponent rather than from a field.
     */
    @Override
    public final NativeEmitterBundle getNativeEmitterBundle() {
        return new NativeEmitterBundle(
                adEventEmitterProvider.get(),
                lifecycleEmitterProvider.get(),
                impressionEmitterProvider.get(),
                showEmitterProvider.get(),
                (SessionEmitter) AppComponent.sessionEmitterProvider(appComponent).get(),
                overlayEmitterProvider.get(),
                clientEventEmitterProvider.get(),
                videoEmitterProvider.get(),
                displayEmitterProvider.get()
        );
    }

    /**
     * Same arguments in the same order as getNativeEmitterBundle; only the bundle type differs.
     */
    @Override
    public final EmitterBundle getEmitterBundle() {
        return new EmitterBundle(
                adEventEmitterProvider.get(),
                lifecycleEmitterProvider.get(),
                impressionEmitterProvider.get(),
                showEmitterProvider.get(),
                (SessionEmitter) AppComponent.sessionEmitterProvider(appComponent).get(),
                overlayEmitterProvider.get(),
                clientEventEmitterProvider.get(),
                videoEmitterProvider.get(),
                displayEmitterProvider.get()
        );
    }

    /**
     * Reads through the DelegatingProvider, whose delegate the constructor sets at its end.
     */
    @Override
    public final NativeAdEngine getNativeAdEngine() {
        return nativeAdEngineProvider.get();
    }

    /**
     * Creates a new controller on each call. Assets and template are provided directly from the
     * stored modules instead of through the constructor's providers. The attribution binder is
     * wrapped with ProviderScopes.lazy.
     */
    @Override
    public final AttributionController getAttributionController() {
        return new AttributionController(
                AttributionContextFactory.provide(AppComponent.attributionContextProvider(appComponent)),
                NativeAdAssetsFactory.provide(nativeAdModule),
                NativeTemplateFactory.provide(nativeResponseModule),
                ProviderScopes.lazy(attributionBinderProvider)
        );
    }

    @Override
    public final AdStateMonitor getAdStateMonitor() {
        return stateMonitorProvider.get();
    }

    @Override
    public final RenderedAdController getRenderedAdController() {
        return renderedAdControllerProvider.get();
    }

    /**
     * Accepts a token, does not store it, and delegates to the four-argument constructor with the
     * same modules.
     */
    public AdComponent(AppComponent component, AdRequestModule requestModule, NativeAdModule adModule,
            NativeResponseModule responseModule, AdComponentToken token) {
        this(component, requestModule, adModule, responseModule);
    }
}
